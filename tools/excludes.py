#!/usr/bin/env python3
"""Finds the largest set of the tree's sources that compiles, and writes it into pom.xml: the Java
files left out go into the compiler excludes (between the EXCLUDES marker and </excludes>, grouped
by part), the Kotlin files that compile into the kotlin plugin's sourceDirs (KOTLIN-INCLUDES).
Run after `mvn generate-sources` (it needs target/classes with the AAR classes and the R sources):
    tools/excludes.py
Kotlin sees only the Java files that are in, so nothing in the build refers to a class left out."""
import glob, os, re, shutil, subprocess, sys, collections

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt',
                '-Dmdep.includeScope=compile'], capture_output=True)
jars = [p for p in open('target/cp.txt').read().strip().split(':') if not p.endswith('.aar')]
M2 = os.path.expanduser('~/.m2/repository/')
KOTLINC = [glob.glob(M2 + p)[-1] for p in (
    'org/jetbrains/kotlin/kotlin-compiler/2.1.0/*.jar', 'org/jetbrains/kotlin/kotlin-stdlib/2.1.0/kotlin-stdlib-2.1.0.jar',
    'org/jetbrains/kotlin/kotlin-script-runtime/2.1.0/*.jar', 'org/jetbrains/kotlin/kotlin-reflect/*/*.jar',
    'org/jetbrains/kotlin/kotlin-daemon-embeddable/2.1.0/*.jar', 'org/jetbrains/intellij/deps/trove4j/*/*.jar',
    'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/*.jar', 'org/jetbrains/annotations/13.0/*.jar')]

def walk(tops, ext):
    out = []
    for top in tops:
        for d, _, fs in os.walk(top):
            out += [os.path.join(d, f) for f in fs if f.endswith(ext)]
    return sorted(out)

def glob_re(g):  # an Ant pattern of the pom's fixed excludes (before the EXCLUDES marker)
    return re.compile(re.escape(g).replace(r'\*\*/', '(.*/)?').replace(r'\*\*', '.*').replace(r'\*', '[^/]*')
                      .replace(r'\?', '.') + '$')
head = open('pom.xml').read().split('<!-- EXCLUDES:')[0].rsplit('<excludes>', 1)[1]
fixed = [glob_re(g) for g in re.findall(r'<exclude>(.*?)</exclude>', head)]
java = [f for f in walk(('src/main/java', 'stubs/java'), '.java')
        if not any(r.match(f.split('/java/', 1)[1]) for r in fixed)]
kotlin = walk(('src/main/java', 'stubs/kotlin'), '.kt')
gen = walk(('target/generated-sources/r',), '.java')

def kotlinc(kin, jin):
    shutil.rmtree('target/exc-java-in', ignore_errors=True)
    for f in jin:
        dst = os.path.join('target/exc-java-in', f.split('/java/', 1)[1])
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.symlink(os.path.abspath(f), dst)
    shutil.rmtree('target/exc-kotlin', ignore_errors=True)
    if not kin:
        return set()
    r = subprocess.run(['java', '-cp', ':'.join(KOTLINC), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-nowarn',
                        '-jvm-target', '11', '-no-stdlib', '-no-reflect', '-d', 'target/exc-kotlin',
                        '-cp', ':'.join(jars + ['target/classes']),
                        '-Xjava-source-roots=target/exc-java-in,target/generated-sources/r',
                        '-Xnullability-annotations=@android.annotation:warn'] + kin,
                       capture_output=True, text=True)
    return set(m.group(1) for m in re.finditer(r'^e: file://%s/(\S+?\.kt):' % re.escape(ROOT), r.stdout + r.stderr, re.M)) \
        or (set(kin) if r.returncode else set())

def javac(jin):
    with open('target/exc-files.txt', 'w') as fh:
        fh.write('\n'.join(jin + gen))
    shutil.rmtree('target/exc-classes', ignore_errors=True)
    os.makedirs('target/exc-classes')
    cp = ':'.join(jars + ['target/classes', 'target/exc-kotlin'])
    r = subprocess.run(['javac', '-nowarn', '-XDshould-stop.ifError=FLOW', '-Xmaxerrs', '100000', '-encoding',
                        'UTF-8', '--release', '11', '-proc:none', '-d', 'target/exc-classes', '-cp', cp,
                        '-sourcepath', '', '@target/exc-files.txt'], capture_output=True, text=True)
    return set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr, re.M))

jout, kout = set(), set()
for rnd in range(30):
    changed = False
    while True:  # Kotlin against the Java files that are in
        bad = kotlinc([f for f in kotlin if f not in kout], [f for f in java if f not in jout])
        print('kotlin: compiling', len(kotlin) - len(kout), 'errors in', len(bad), file=sys.stderr)
        if not bad:
            break
        kout |= bad
        changed = True
    while True:  # Java with the Kotlin classes
        bad = javac([f for f in java if f not in jout])
        print('java: compiling', len(java) - len(jout), 'errors in', len(bad), file=sys.stderr)
        if not bad:
            break
        jout |= bad
        changed = True
    if not changed:
        break

# tests: those that need a class left out stay out too (test excludes)
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/test-cp.txt',
                '-Dmdep.includeScope=test'], capture_output=True)
tjars = [p for p in open('target/test-cp.txt').read().strip().split(':') if not p.endswith('.aar')]
tests = walk(('src/test/java', 'stubs/server/java'), '.java')
tout = set()
while True:
    with open('target/exc-test-files.txt', 'w') as fh:
        fh.write('\n'.join(f for f in tests if f not in tout))
    shutil.rmtree('target/exc-test-classes', ignore_errors=True)
    os.makedirs('target/exc-test-classes')
    r = subprocess.run(['javac', '-nowarn', '-XDshould-stop.ifError=FLOW', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                        '--release', '11', '-proc:none', '-d', 'target/exc-test-classes', '-cp',
                        ':'.join(tjars + ['target/test-classes', 'target/classes', 'target/exc-classes', 'target/exc-kotlin']),
                        '-sourcepath', '', '@target/exc-test-files.txt'], capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr, re.M))
    print('tests: compiling', len(tests) - len(tout), 'errors in', len(bad), file=sys.stderr)
    if not bad or not bad - tout:
        break
    tout |= bad
trel = lambda f: f.split('/java/', 1)[1]
tlines = ['                <testExclude>%s</testExclude>' % trel(f) for f in sorted(tout)]

rel = lambda f: f.split('/java/', 1)[1]
def part(f):
    p = rel(f).split('/')
    return '/'.join(p[:5]) if p[0] == 'com' else '/'.join(p[:2])
groups = collections.defaultdict(list)
for f in sorted(jout):
    groups[part(f)].append(rel(f))
lines = []
for g in sorted(groups):
    lines.append('            <!-- %s -->' % g)
    lines += ['            <exclude>%s</exclude>' % f.replace('$', '?') for f in groups[g]]
kin = ['                <sourceDir>${project.basedir}/%s</sourceDir>' % f for f in kotlin if f not in kout]
pom = open('pom.xml').read()
pom = re.sub(r'(<!-- EXCLUDES:[^\n]*).*?(\n\s*</excludes>)', lambda m: m.group(1) + ''.join('\n' + l for l in lines) + m.group(2), pom, flags=re.S)
pom = re.sub(r'(<!-- KOTLIN-INCLUDES:[^\n]*).*?(\n\s*</sourceDirs>)', lambda m: m.group(1) + ''.join('\n' + l for l in kin) + m.group(2), pom, flags=re.S)
pom = re.sub(r'(<!-- TEST-EXCLUDES:[^\n]*).*?(\n\s*</testExcludes>)', lambda m: m.group(1) + ''.join('\n' + l for l in tlines) + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('java: excluded', len(jout), 'of', len(java), '; kotlin: in', len(kin), 'of', len(kotlin),
      '; tests: excluded', len(tout), 'of', len(tests), file=sys.stderr)
