#!/usr/bin/env python3
# Stands in for the CMS server the app talks to through CTMediaCloudRequest: answers its JSON API,
# the HTML detail pages and the pictures, all computed from the requests and the data files in --data.
# Python 3 standard library only. Usage: cms_server.py --port 18765 --data stubs/server/data
import argparse, datetime as dt, html, json, os, signal, struct, sys, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

FMT = '%Y-%m-%d %H:%M:%S'


class Fail(Exception):
    pass


def png(name, size=48):
    c = zlib.crc32(name.encode())
    rgb = bytes((c >> 16 & 255, c >> 8 & 255, c & 255))
    chunk = lambda t, b: struct.pack('>I', len(b)) + t + b + struct.pack('>I', zlib.crc32(t + b))
    raw = (b'\0' + rgb * size) * size
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


class Cms:
    def __init__(self, data_dir, port):
        self.base = 'http://127.0.0.1:%d/' % port
        self.d = {}
        for n in ('tv', 'vod', 'platform', 'consult'):
            with open(os.path.join(data_dir, n + '.json'), encoding='utf-8') as f:
                self.d[n] = self.url(json.load(f))
        self.subs = {}
        self.lock = threading.Lock()

    def url(self, o):
        # '/x' in the data means a path on this server
        if isinstance(o, dict):
            return {k: self.url(v) for k, v in o.items()}
        if isinstance(o, list):
            return [self.url(v) for v in o]
        return self.base + o[1:] if isinstance(o, str) and o.startswith('/') else o

    def find(self, items, key, value, what):
        for i in items:
            if str(i[key]) == str(value):
                return i
        raise Fail('unknown %s: %s' % (what, value))

    @staticmethod
    def day(schedule, date):
        # [[HH:MM, name], ...] -> [(name, begin, end)] covering the whole day
        start = dt.datetime.combine(date, dt.time())
        times = [start + dt.timedelta(hours=int(t[:2]), minutes=int(t[3:])) for t, _ in schedule]
        times.append(start + dt.timedelta(days=1))
        return [(s[1], times[i], times[i + 1]) for i, s in enumerate(schedule)]

    def api_tv_channels(self, q):
        return {'channelInfo': [{k: c[k] for k in ('channelName', 'resourceCode', 'assetID')}
                                for c in self.d['tv']['channels']]}

    def api_tv_programs(self, q):
        c = self.find(self.d['tv']['channels'], 'resourceCode', q.get('channel'), 'channel')
        return {'program': [{'eventName': n, 'beginTime': b.strftime(FMT), 'endTime': e.strftime(FMT)}
                            for n, b, e in self.day(c['schedule'], dt.date.today())]}

    def api_tv_play(self, q):
        tv = self.d['tv']
        c = self.find(tv['channels'] + tv['radio'] + tv['stream'], 'resourceCode', q.get('resourceCode'), 'channel')
        if q.get('assetID') != c['assetID']:
            raise Fail('asset %s is not on channel %s' % (q.get('assetID'), c['resourceCode']))
        if q.get('type') == '2':
            path = 'media/live/%s' % c['assetID']
        elif q.get('type') == '3':
            try:
                b, e = (dt.datetime.strptime(q.get(k, ''), FMT) for k in ('begintime', 'endtime'))
            except ValueError:
                raise Fail('look-back needs begintime and endtime')
            if b >= e or b > dt.datetime.now():
                raise Fail('no look-back for this time range')
            path = 'media/back/%s_%s_%s' % (c['assetID'], b.strftime('%Y%m%d%H%M%S'), e.strftime('%Y%m%d%H%M%S'))
        else:
            raise Fail('unknown play type: %s' % q.get('type'))
        return {'bitPlayUrlList': [{'url': self.base + path + s + '.m3u8', 'desc': d}
                                   for s, d in (('', '标清'), ('_hd', '高清'))]}

    def radio_item(self, r):
        i = {k: v for k, v in r.items() if k not in ('schedule', 'replay')}
        i['video'] = [{'url': self.base + 'media/radio/%s.mp3' % r['assetID'], 'desc': '标清'}]
        return i

    def api_radio_channels(self, q):
        return {k: [self.radio_item(r) for r in self.d['tv'][k]] for k in ('radio', 'stream')}

    def api_radio_programs(self, q):
        tv = self.d['tv']
        r = self.find(tv['radio'] + tv['stream'], 'id', q.get('id'), 'radio channel')
        lo, hi = int(q.get('starttime') or 0), int(q.get('endtime') or 0)
        date = dt.date.fromtimestamp(lo) if lo else dt.date.today()
        now, out = dt.datetime.now(), []
        for n, b, e in self.day(r['schedule'], date):
            s, t = int(b.timestamp()), int(e.timestamp())
            if lo and (s < lo or (hi and s >= hi)):
                continue
            out.append({'name': n, 'starttime': s, 'endtime': t, 'start_time': b.strftime('%H:%M'),
                        'end_time': e.strftime('%H:%M'), 'isplayed': e <= now, 'playing': b <= now < e,
                        'replay': e <= now and r['replay']})
        return {'list': out}

    def video(self, i):
        v = self.find(self.d['vod']['videos'], 'id', i, 'video')
        return {k: v[k] for k in ('id', 'name', 'thumb', 'wide_thumb')}

    def api_vod_home(self, q):
        vod = self.d['vod']
        return {'lists': [{'title': m['title'], 'icon': m['icon'], 'list': [self.video(i) for i in m['ids']]}
                          for m in vod['modules']],
                'slide': [{'id': i, 'wide_thumb': self.video(i)['wide_thumb']} for i in vod['slides']]}

    def api_vod_detail(self, q):
        d = dict(self.d['vod']['detail'])
        d['actor'] = [{'id': a['id'], 'name': a['name'], 'thumb': a['avatar']}
                      for a in (self.find(self.d['vod']['actors'], 'id', i, 'actor') for i in d['actor'])]
        d['recommend'] = [self.video(i) for i in d['recommend']]
        return d

    def api_vod_actor(self, q):
        a = dict(self.find(self.d['vod']['actors'], 'id', q.get('id'), 'actor'))
        a['correlation'] = [self.video(i) for i in a['correlation']]
        return a

    def accounts(self, category):
        return [{k: a[k] for k in ('account_id', 'account_name', 'name', 'avatar', 'description')}
                for a in self.d['platform']['accounts'] if a['category'] == category]

    def api_platform_home(self, q):
        lists = self.accounts(q.get('category'))
        if not lists:
            raise Fail('unknown category: %s' % q.get('category'))
        return {'account': {'lists': lists}}

    def api_platform_districts(self, q):
        return {'list': self.accounts('district')}

    def account(self, i):
        return self.find(self.d['platform']['accounts'], 'account_id', i, 'account')

    def posts(self, a):
        p = self.d['platform']
        t0 = dt.datetime.combine(dt.date.today(), dt.time())
        return [{'contentId': str(a['account_id'] * 1000 + n), 'title': '%s：%s' % (a['name'], p['topics'][n % len(p['topics'])]),
                 'thumb': '' if n % 4 == 3 else self.base + 'img/post%d.png' % (n % 5), 'site': a['account_name'],
                 'type': p['types'][n % len(p['types'])], 'updatetime': (t0 - dt.timedelta(hours=5 * n)).strftime('%Y-%m-%d %H:%M')}
                for n in range(a['posts'])]

    def subscribed(self, member):
        return self.subs.setdefault(member, set())

    def api_platform_page(self, q):
        a = self.account(q.get('accountid'))
        return {'account': {'avatar': a['avatar'], 'desc': a['description'],
                            'issubscribed': int(a['account_id'] in self.subscribed(q.get('memberid', '')))},
                'content': self.paged(self.posts(a), q)}

    def api_platform_subscribe(self, q, on=True):
        s, i = self.subscribed(q.get('memberid', '')), self.account(q.get('accountid'))['account_id']
        done = (i in s) != on
        (s.add if on else s.discard)(i)
        return {'data': int(done)}

    def api_platform_unsubscribe(self, q):
        return self.api_platform_subscribe(q, False)

    def api_consult_startdata(self, q):
        return self.d['consult']['startdata']

    def api_consult_list(self, q):
        return self.paged(self.d['consult']['consults'], q)

    @staticmethod
    def paged(items, q):
        page, size = max(int(q.get('page') or 1), 1), max(int(q.get('pagesize') or 20), 1)
        return {'data': items[(page - 1) * size:page * size], 'nextpage': page * size < len(items)}

    def page(self, name, q):
        if name == 'platform':
            i, n = divmod(int(q.get('contentid', '')), 1000)
            posts = self.posts(self.account(i))
            if n >= len(posts):
                raise Fail('no post %s' % q.get('contentid'))
            p = posts[n]
            return p['title'], '%s · %s · %s' % (p['site'], p['type'], p['updatetime'])
        if name in ('consult', 'poaconsult'):
            c = self.find(self.d['consult']['consults'], 'contentid', q.get('contentid'), 'consult')
            if (c['politics_type'] == 2) != (name == 'poaconsult'):
                raise Fail('consult %s is not of this kind' % c['contentid'])
            return c['title'], self.d['consult']['statuses'].get(str(c['status']), '待处理')
        if name == 'consultedit':
            consult = q.get('isConsult') == 'true'
            return ('我要咨询' if consult else '我要投诉'), '热线 %s' % self.d['consult']['startdata']['hotline']
        if name == 'newspaper':
            return '北京日报 %s' % dt.date.today().isoformat(), ' / '.join(self.d['tv']['newspaper'])
        raise Fail('no page %s' % name)


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        cms, u = self.server.cms, urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(u.query, keep_blank_values=True).items()}
        path = u.path.strip('/')
        if path.startswith('img/') and path.endswith('.png'):
            return self.send(200, png(path[4:-4]), 'image/png')
        with cms.lock:
            try:
                if path.startswith('page/'):
                    title, text = cms.page(path[5:], q)
                    body = '<html><head><meta charset="utf-8"><title>%s</title></head><body><h1>%s</h1><p>%s</p></body></html>' % (
                        html.escape(title), html.escape(title), html.escape(text))
                    return self.send(200, body.encode(), 'text/html; charset=utf-8')
                fn = getattr(cms, 'api_' + path.replace('/', '_'), None)
                if fn is None:
                    raise Fail('no such api: %s' % path)
                out, code = {'state': True, 'data': fn(q)}, 200
            except (Fail, ValueError) as e:
                if path.startswith('page/'):
                    return self.send(404, ('<html><body>%s</body></html>' % html.escape(str(e))).encode(), 'text/html; charset=utf-8')
                out, code = {'state': False, 'message': str(e)}, 404
        self.send(code, json.dumps(out, ensure_ascii=False).encode(), 'application/json; charset=utf-8')

    def log_message(self, *args):
        pass


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--port', type=int, default=18765)
    ap.add_argument('--data', default=os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data'))
    a = ap.parse_args()
    server = ThreadingHTTPServer(('127.0.0.1', a.port), Handler)
    server.daemon_threads = True
    server.cms = Cms(a.data, a.port)
    signal.signal(signal.SIGTERM, lambda *_: threading.Thread(target=server.shutdown).start())
    print('CMS server stand-in on port %d' % a.port, file=sys.stderr)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    server.server_close()


if __name__ == '__main__':
    main()
