#!/usr/bin/env python3
"""Stand-in for the app's backend server: answers the app's calls from data.json (and files beside it).

GET  <path>          -> data.json "get"[path] as JSON, else the file stubs/backend/<path> (images), else 404
POST <app_url>login2 -> the water-service user whose TelPhone and PrjID match the form, from data.json "users"
Usage: python3 stubs/backend/server.py [port]   (default 8090)
"""
import json, os, sys, urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, kind="application/json; charset=utf-8"):
        if isinstance(body, (dict, list)):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = urllib.parse.urlparse(self.path).path
        if path in DATA["get"]:
            return self.send(200, DATA["get"][path])
        file = os.path.normpath(os.path.join(HERE, path.lstrip("/")))
        if file.startswith(HERE + os.sep) and os.path.isfile(file):
            return self.send(200, open(file, "rb").read(), "image/png" if file.endswith(".png") else "application/octet-stream")
        self.send(404, {"error": "not found"})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[0] for k, v in urllib.parse.parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        if not self.path.endswith("login2"):
            return self.send(404, {"error": "not found"})
        for user in DATA["users"]:
            if user["TelPhone"] == form.get("TelPhone") and user["PrjID"] == form.get("PrjID"):
                return self.send(200, {"error_code": "0", "message": "", "data": user})
        self.send(200, {"error_code": "2", "message": "用户不存在", "data": None})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
    print("stub backend on http://localhost:%d" % port, flush=True)
    ThreadingHTTPServer(("", port), Handler).serve_forever()
