#!/bin/sh
# Stand-in for the daily content server: serves a folder of day files on this machine, at the
# address of the content_server string resource (http://127.0.0.1:8642/), with Python's http.server.
# Layout of the folder: <commonid>/<MMddyyyy>.jpg for an image calendar's day,
# <commonid>/<MMddyyyy>.json ({"title", "message", "quote", "holiday"}) for a text calendar's day.
cd "${1:-.}" && exec python3 -m http.server 8642 --bind 127.0.0.1
