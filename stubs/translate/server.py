#!/usr/bin/env python3
"""Stand-in for the public translate web endpoint (no such service can be had here); runs and tests only.

Answers the request shape the app sends,
    GET /translate_a/single?client=gtx&dt=t&dj=1&sl=<src>&tl=<target>&q=<url-encoded text>
with {"sentences": [{"trans": ..., "orig": ...}, ...], "src": <sl>}, computed from the input: the text is cut
into sentences (after . ! ? and around the "///" marker) and each sentence's translation is "[<tl>] " + the
sentence, its surrounding white space kept, so that joining the "trans" values gives the whole text back,
marked. The "///" marker passes through unchanged, so callers can still split on it. A request without q
gets 400. Python 3 standard library only.

Usage: server.py [port [host]]   (or env TRANSLATE_PORT, TRANSLATE_HOST; default 127.0.0.1:8765)
"""
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

MARKER = "///"
SENTENCE = re.compile(r".*?(?:[.!?]+(?=\s|$)\s*|$)", re.S)
EDGES = re.compile(r"(\s*)(.*?)(\s*)$", re.S)


def sentences(text):
    """Cuts text into sentences; the pieces joined give text back."""
    out = []
    for piece in re.split("(" + re.escape(MARKER) + ")", text):
        if piece == MARKER:
            out.append(piece)
        else:
            out.extend(s for s in SENTENCE.findall(piece) if s)
    return out


def translate(text, tl):
    result = []
    for orig in sentences(text):
        lead, core, trail = EDGES.match(orig).groups()
        if orig == MARKER or not core:
            trans = orig
        else:
            trans = "%s[%s] %s%s" % (lead, tl, core, trail)
        result.append({"trans": trans, "orig": orig})
    return result


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path != "/translate_a/single":
            return self.reply(404, {"error": "not found: " + url.path})
        params = parse_qs(url.query, keep_blank_values=True)
        if "q" not in params:
            return self.reply(400, {"error": "missing parameter q"})
        sl = params.get("sl", ["auto"])[0]
        tl = params.get("tl", ["en"])[0]
        text = params["q"][0]
        self.reply(200, {"sentences": translate(text, tl), "src": sl})

    def reply(self, status, body):
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main(argv):
    port = int(argv[1]) if len(argv) > 1 else int(os.environ.get("TRANSLATE_PORT", "8765"))
    host = argv[2] if len(argv) > 2 else os.environ.get("TRANSLATE_HOST", "127.0.0.1")
    server = ThreadingHTTPServer((host, port), Handler)
    print("translate stand-in on http://%s:%d/" % (host, port), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main(sys.argv)
