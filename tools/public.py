#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins the numeric ids that the code's name->number tables
(students R$id / R$string, basemodule ResIds / StringRes, gkbb ColorResourceIds) give, for each
resource that exists in the built table (target/resources.ap_), so the literals keep their values.
Run after a build that made target/resources.ap_:  tools/public.py && mvn -q generate-sources"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
J = 'src/main/java/com/callalio/'
TABLES = [J + 'hzhomework/students/R$id.java', J + 'hzhomework/students/R$string.java',
          J + 'hzhomewok/basemodule/ResIds.java', J + 'hzhomewok/basemodule/StringRes.java',
          J + 'gkbb/ColorResourceIds.java']
TYPES = {0x06: 'color', 0x09: 'id', 0x11: 'string'}
OUT = 'src/main/res/values/public.xml'

dump = subprocess.run(['aapt', 'dump', 'resources', 'target/resources.ap_'], capture_output=True, text=True).stdout
exists = set(re.findall(r'spec resource 0x7f[0-9a-f]{6} [\w.]+:(\w+)/(\w+)', dump))
# pins other parts made by hand (public_<part>.xml) are kept as they are
taken = {}
for f in os.listdir('src/main/res/values'):
    if f.startswith('public') and f != 'public.xml':
        for t, n, i in re.findall(r'<public type="(\w+)" name="(\w+)" id="(0x[0-9a-f]+)"', open('src/main/res/values/' + f).read()):
            taken[(t, n)] = int(i, 16)
declared = set()  # aapt v1 pins an id only where a values file declares it (not a layout's @+id)
for f in os.listdir('src/main/res/values'):
    if f != 'public.xml':
        for a, b in re.findall(r'<item[^>]*type="id"[^>]*name="(\w+)"|<item[^>]*name="(\w+)"[^>]*type="id"',
                              open('src/main/res/values/' + f).read()):
            declared.add(a or b)
pins, by_id = {}, {v: k for k, v in taken.items()}
for path in TABLES:
    for name, num in re.findall(r'int\s+(\w+)\s*=\s*(0x7f[0-9a-fA-F]{6}|21\d{8})\s*;', open(path).read()):
        v = int(num, 0)
        t = TYPES.get((v >> 16) & 0xff)
        key = (t, name)
        if t is None or key not in exists or key in taken:
            continue
        if pins.get(key, v) != v or by_id.get(v, key) != key:
            print('conflict:', path, t, name, hex(v), file=sys.stderr)
            continue
        pins[key], by_id[v] = v, key
with open(OUT, 'w') as fh:
    fh.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/public.py from the code\'s '
             'name->number tables -->\n<resources>\n')
    for (t, n), v in sorted(pins.items(), key=lambda kv: kv[1]):
        if t == 'id' and n not in declared:
            fh.write('    <item type="id" name="%s" />\n' % n)
        fh.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (t, n, v))
    fh.write('</resources>\n')
print('pinned', len(pins), 'of the tables\' entries that exist', file=sys.stderr)
