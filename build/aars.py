#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied into target/aars, then runs aapt for R.

Each AAR's classes.jar and libs/*.jar go into target/classes; each AAR's manifest
is merged into the app's as the Android build does (its application components
and uses-permission, ${applicationId} filled in; the app's own declaration wins)
into target/AndroidManifest.xml; every AAR's res/ joins src/main/res in one aapt
run over that manifest that writes R for the manifest's package, for each AAR
package that has an R.txt, and for the project's own R packages.
It also writes the test_config.properties that Robolectric reads.
Usage: aars.py <project dir> <project R packages, ':'-separated>
"""
import io, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

base = os.path.abspath(sys.argv[1])
own = [p for p in sys.argv[2].split(':') if p]
target = os.path.join(base, 'target')
aars = os.path.join(target, 'aars')
unpacked = os.path.join(target, 'aar-unpacked')
classes = os.path.join(target, 'classes')
os.makedirs(classes, exist_ok=True)


def extract_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith('/') or name.startswith('META-INF/'):
                continue
            out = os.path.join(classes, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(jar.read(name))


ANDROID = '{http://schemas.android.com/apk/res/android}'
ET.register_namespace('android', ANDROID[1:-1])
ET.register_namespace('tools', 'http://schemas.android.com/tools')
app_manifest = ET.parse(os.path.join(base, 'src', 'main', 'AndroidManifest.xml'))
app_package = app_manifest.getroot().get('package')
app_application = app_manifest.getroot().find('application')


def merge(manifest):
    """Adds what the library's manifest declares and the app's does not (same tag and name)."""
    lib = ET.fromstring(open(manifest, encoding='utf-8').read().replace('${applicationId}', app_package))
    lib_application = lib.find('application')
    for into, parent in ((app_manifest.getroot(), lib), (app_application, lib_application)):
        for e in [] if parent is None else parent:
            if e.tag in ('application', 'uses-sdk'):
                continue
            name = e.get(ANDROID + 'name', '')
            if name.startswith('.'):
                e.set(ANDROID + 'name', lib.get('package') + name)
            if not any(o.tag == e.tag and o.get(ANDROID + 'name') == e.get(ANDROID + 'name') for o in into):
                # uses-permission and the like go before <application>, components at its end
                into.insert(list(into).index(app_application) if into is not app_application else len(into), e)


res_dirs, packages = [], []
for aar in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    if not aar.endswith('.aar'):
        continue
    dest = os.path.join(unpacked, aar[:-4])
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(os.path.join(aars, aar)) as z:
        z.extractall(dest)
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                extract_jar(z.read(name))
    res = os.path.join(dest, 'res')
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
    manifest = os.path.join(dest, 'AndroidManifest.xml')
    if os.path.exists(manifest):
        merge(manifest)
    if os.path.exists(os.path.join(dest, 'R.txt')) and os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        if m and m.group(1) not in packages:
            packages.append(m.group(1))

gen = os.path.join(target, 'generated-sources', 'r')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
manifest = os.path.join(target, 'AndroidManifest.xml')
ET.indent(app_manifest)
app_manifest.write(manifest, encoding='utf-8', xml_declaration=True)
apk = os.path.join(target, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
       '-S', os.path.join(base, 'src', 'main', 'res')]
for r in res_dirs:
    cmd += ['-S', r]
cmd += ['-A', os.path.join(base, 'src', 'main', 'assets')] if os.path.isdir(os.path.join(base, 'src', 'main', 'assets')) else []
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen, '-F', apk,
        '--extra-packages', ':'.join(packages + own)]
run = subprocess.run(cmd, capture_output=True, text=True)
if run.returncode:
    sys.exit(run.stdout + run.stderr)

# ButterKnife's R2 for the quiz module (com.minedex): a copy of its generated R under the name R2.
r = os.path.join(gen, 'com', 'minedex', 'R.java')
if os.path.exists(r):
    with open(os.path.join(gen, 'com', 'minedex', 'R2.java'), 'w') as f:
        f.write(re.sub(r'public final class R\b', 'public final class R2', open(r).read(), count=1))

props = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(props, exist_ok=True)
with open(os.path.join(props, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\n' % apk)
    f.write('android_merged_manifest=%s\n' % manifest)
    f.write('android_custom_package=%s\n' % re.search(r'package="([^"]+)"', open(manifest).read()).group(1))
