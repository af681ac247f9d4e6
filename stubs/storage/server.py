#!/usr/bin/env python3
"""Stand-in for the Firebase Storage download API, on this machine.

Serves the files under a folder as Storage serves objects: GET /v0/b/<bucket>/o/<name>?alt=media,
with '/' in the name written %2F, answers the file <folder>/<name> (any bucket). A Range header
"bytes=a-b" gets 206 with those bytes (b is clamped to the last byte) and a Content-Range; every
answer has a Content-Length. In a .json object, {host} becomes http://<Host header>, so the
sample lists point back at this server whatever address it was reached under.

Usage: python3 stubs/storage/server.py [port [folder]]   (defaults: 8090, objects/ beside this file)
"""
import mimetypes
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
ROOT = os.path.realpath(sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "objects"))


class StorageHandler(BaseHTTPRequestHandler):
    def do_GET(self):
        match = re.fullmatch(r"/v0/b/[^/]+/o/([^/]+)", urlsplit(self.path).path)
        path = os.path.realpath(os.path.join(ROOT, unquote(match.group(1)))) if match else ""
        if not path.startswith(ROOT + os.sep) or not os.path.isfile(path):
            self.send_error(404)
            return
        with open(path, "rb") as f:
            body = f.read()
        if path.endswith(".json"):
            body = body.replace(b"{host}", ("http://" + self.headers.get("Host", "")).encode())
        start, end, status = 0, len(body) - 1, 200
        ranged = re.fullmatch(r"bytes=(\d+)-(\d*)", self.headers.get("Range", ""))
        if ranged:
            start, status = int(ranged.group(1)), 206
            end = min(int(ranged.group(2) or end), end)
            if start > end:
                self.send_error(416)
                return
        self.send_response(status)
        self.send_header("Content-Type", mimetypes.guess_type(path)[0] or "application/octet-stream")
        self.send_header("Content-Length", str(end - start + 1))
        if status == 206:
            self.send_header("Content-Range", "bytes %d-%d/%d" % (start, end, len(body)))
        self.end_headers()
        self.wfile.write(body[start:end + 1])


if __name__ == "__main__":
    print("storage stand-in: %s on http://127.0.0.1:%d/v0/b/local/o/" % (ROOT, PORT), flush=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), StorageHandler).serve_forever()
