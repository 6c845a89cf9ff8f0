#!/usr/bin/env python3
"""Finds the largest set of the tree's Java files that compiles, and writes the rest into the
compiler excludes of pom.xml (between the EXCLUDES markers), grouped by part.
Run after `mvn generate-sources` (it needs target/classes with the AAR classes and the R sources):
    tools/excludes.py            # iterate javac until no error is left, update pom.xml
Kotlin sources are not compiled here; Java files that need a Kotlin class listed in
tools/kotlin-in.txt see it through target/kotlin-classes (compile those first with mvn)."""
import os, re, subprocess, sys, collections

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
cp = subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt',
                     '-Dmdep.includeScope=compile'], capture_output=True)
jars = [p for p in open('target/cp.txt').read().strip().split(':') if not p.endswith('.aar')]
classpath = ':'.join(jars + ['target/classes'] + (['target/kotlin-classes'] if os.path.isdir('target/kotlin-classes') else []))

def sources():
    out = []
    for top in ('src/main/java', 'stubs/java'):
        for d, _, fs in os.walk(top):
            out += [os.path.join(d, f) for f in fs if f.endswith('.java') and not f.endswith('.2.java')
                    and not (d.endswith('students') and f.startswith('R$'))]
    return sorted(out)

gen = [os.path.join(d, f) for d, _, fs in os.walk('target/generated-sources/r') for f in fs if f.endswith('.java')]
files = sources()
out = set()
for step in range(60):
    todo = [f for f in files if f not in out]
    with open('target/exc-files.txt', 'w') as fh:
        fh.write('\n'.join(todo + gen))
    os.makedirs('target/exc-classes', exist_ok=True)
    r = subprocess.run(['javac', '-nowarn', '-XDshould-stop.ifError=FLOW', '-Xmaxerrs', '100000', '-encoding',
                        'UTF-8', '--release', '11', '-proc:none', '-d', 'target/exc-classes', '-cp', classpath,
                        '-sourcepath', '', '@target/exc-files.txt'], capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr, re.M))
    print('step', step, 'compiling', len(todo), 'errors in', len(bad), file=sys.stderr)
    if not bad:
        break
    out |= bad
rel = lambda f: f.split('/java/', 1)[1]
def part(f):
    p = rel(f).split('/')
    return '/'.join(p[:5]) if p[0] == 'com' else '/'.join(p[:2])
groups = collections.defaultdict(list)
for f in sorted(out):
    groups[part(f)].append(rel(f))
lines = []
for g in sorted(groups):
    lines.append('            <!-- %s -->' % g)
    lines += ['            <exclude>%s</exclude>' % f.replace('$', '?') for f in groups[g]]
pom = open('pom.xml').read()
pom = re.sub(r'(<!-- EXCLUDES:[^\n]*).*?(\n\s*</excludes>)', lambda m: m.group(1) + ''.join('\n' + l for l in lines) + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('excluded', len(out), 'of', len(files), file=sys.stderr)
