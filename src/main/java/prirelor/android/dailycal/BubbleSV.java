package prirelor.android.dailycal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

/**
 * Rising bubbles, drawn by its own thread on a transparent surface laid over a screen. The
 * surface's creation starts the thread that init() left; the screens stop it in onPause.
 */
public class BubbleSV extends SurfaceView implements SurfaceHolder.Callback {
	BubbleThread thread;

	public BubbleSV(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		init();
	}

	/** Stops the current thread and leaves a new one, not yet started, in its place. */
	public void init() {
		if (thread != null)
			thread.setRunning(false);
		thread = new BubbleThread(getHolder());
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (thread.getState() == Thread.State.NEW) {
			thread.setRunning(true);
			thread.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		thread.setRunning(false);
	}

	class BubbleThread extends Thread {
		final SurfaceHolder holder;
		volatile boolean running;
		final Random random = new Random();
		final float[] x = new float[12], y = new float[12], r = new float[12];
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		BubbleThread(SurfaceHolder holder) {
			this.holder = holder;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setColor(0xAA4FC3F7);
		}

		void setRunning(boolean run) {
			running = run;
		}

		@Override
		public void run() {
			while (running) {
				Canvas canvas = holder.lockCanvas();
				if (canvas != null) {
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					int w = Math.max(1, canvas.getWidth()), h = Math.max(1, canvas.getHeight());
					for (int i = 0; i < x.length; i++) {
						y[i] -= 2 + r[i] / 8;
						if (y[i] + r[i] < 0) {
							r[i] = 6 + random.nextInt(20);
							x[i] = random.nextInt(w);
							y[i] = h + r[i] + random.nextInt(h);
						}
						canvas.drawCircle(x[i], y[i], r[i], paint);
					}
					holder.unlockCanvasAndPost(canvas);
				}
				try {
					sleep(40);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
