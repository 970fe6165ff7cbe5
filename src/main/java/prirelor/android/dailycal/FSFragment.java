/*
 * Builds a centred layout of four image squares and keeps one scale animation running at a time
 * around them. Each animation's end listener starts the next on another square, giving the endless
 * cycle square1, square2, square4, square3 and back to square1. The four Animation objects are
 * loaded once in the constructor and reused on each pass.
 */
package prirelor.android.dailycal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class FSFragment extends RelativeLayout {
	ImageView square1,square2,square3,square4;
	/**
	 * Loaded once and restarted on each pass; each has exactly one listener, which picks the next
	 * square.
	 */
	Animation scalelefttop,scaleleftbottom,scalerighttop,scalerightbottom;
public FSFragment(Context context) 
	{
		this(context,null);
	}
	
public FSFragment(Context context, AttributeSet attrs) 
	{
	super(context,attrs);
	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// With attachToRoot true, inflate returns this layout itself, so the lookups below search the
	// inflated children.
	View v = inflater.inflate(R.layout.foursquares,this,true);
	setGravity(Gravity.CENTER);
	v.setVisibility(View.VISIBLE);
	 scalelefttop = AnimationUtils.loadAnimation(context, R.anim.scalelefttop);
	 scaleleftbottom = AnimationUtils.loadAnimation(context, R.anim.scaleleftbottom);
	 scalerighttop = AnimationUtils.loadAnimation(context,  R.anim.scalerighttop);
	 scalerightbottom = AnimationUtils.loadAnimation(context, R.anim.scalerightbottom);
	 square1 = (ImageView)v.findViewById(R.id.s1);
	 square2 = (ImageView)v.findViewById(R.id.s2);
	 square3 = (ImageView)v.findViewById(R.id.s3);
	 square4 = (ImageView)v.findViewById(R.id.s4);
	 
	 scaleleftbottom.setAnimationListener(new scaleleftbottomlistener());
	 scalelefttop.setAnimationListener(new scalelefttoplistener());
	 scalerightbottom.setAnimationListener(new scalerightbottomlistener());
	 scalerighttop.setAnimationListener(new scalerighttoplistener());
	 // Starts the cycle; without this call no listener would ever fire.
	 square1.startAnimation(scalelefttop);
	}
/**
 * Ends the cycle's last step by starting square1 again, so the loop never stops on its own.
 */
class scaleleftbottomlistener implements Animation.AnimationListener { 
    			public void onAnimationEnd(Animation animation) {
                         square1.startAnimation(scalelefttop);
                     }
    			public void onAnimationRepeat(Animation animation) {
                 }
    			public void onAnimationStart(Animation animation) {
                 }
         }
 /**
  * Each listener class acts only in onAnimationEnd; the repeat and start callbacks are empty.
  */
 class scalelefttoplistener implements AnimationListener {
 	 		public void onAnimationEnd(Animation animation) {
 	 				square2.startAnimation(scalerighttop);
 	 		}
 	 		public void onAnimationRepeat(Animation animation) {
 	 		}
 	 		public void onAnimationStart(Animation animation) {
 	 		}
 }
 class	scalerightbottomlistener implements Animation.AnimationListener {
 				public void onAnimationEnd(Animation animation) {
 					square3.startAnimation(scaleleftbottom);
 							}
 				public void onAnimationRepeat(Animation animation) {
 				}
 				public void onAnimationStart(Animation animation) {
 				}
 }
 class scalerighttoplistener implements AnimationListener {
 				
 	 			public void onAnimationEnd(Animation animation) {
 	 				square4.startAnimation(scalerightbottom);
 	 					}
 	 			public void onAnimationRepeat(Animation animation) {
 	 			}
 	 			public void onAnimationStart(Animation animation) {
 	 			}
 }
	
	
	}
