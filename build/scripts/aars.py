#!/usr/bin/env python3
"""Unpacks the AARs that maven-dependency-plugin copied to <target>/aar.

Classes (classes.jar and libs/*.jar) go to <target>/classes, so that this module's output is the class path of
the Android libraries. Each res/ folder is copied to <target>/aar-res/<name>/res with the changes aapt 1 needs
(it predates these libraries), and <target>/aar-res/packages.txt lists the libraries' packages for aapt's
--extra-packages.
"""
import os, re, shutil, sys, zipfile

target = sys.argv[1]
aar_dir = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
res_root = os.path.join(target, "aar-res")
shutil.rmtree(res_root, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
os.makedirs(res_root)

MAX_API = 29  # the framework-res.apk that Debian's aapt links against


def unpack_jar(data):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith("/") or re.match(r"META-INF/(MANIFEST\.MF|.*\.(SF|RSA|DSA))$", name):
                continue
            out = os.path.join(classes, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(jar.read(name))


packages = []
macros = {}
res_dirs = []
for aar in sorted(os.listdir(aar_dir)):
    if not aar.endswith(".aar"):
        continue
    name = aar[:-4]
    with zipfile.ZipFile(os.path.join(aar_dir, aar)) as z:
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        for entry in z.namelist():
            if entry == "classes.jar" or entry.startswith("libs/") and entry.endswith(".jar"):
                unpack_jar(z.read(entry))
        res = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
        if not res:
            continue
        packages.append(package)
        out_res = os.path.join(res_root, name)
        res_dirs.append(out_res)
        for entry in res:
            folder = entry.split("/")[1]
            api = re.search(r"-v(\d+)$", folder)
            if api and int(api.group(1)) > MAX_API:
                continue
            out = os.path.join(out_res, entry)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(z.read(entry))

# Pass 1: collect the <macro> values (aapt 1 knows no macros).
for root in res_dirs:
    for dirpath, _, files in os.walk(root):
        for fn in files:
            if fn.endswith(".xml") and os.path.basename(dirpath).startswith("values"):
                text = open(os.path.join(dirpath, fn), encoding="utf-8").read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()


def patch(path, values):
    text = open(path, encoding="utf-8").read()
    new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    for _ in range(3):  # a macro may name another macro
        new = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], new)
    new = re.sub(r'\s*android:lStar="[^"]*"', "", new)
    if values:
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
        new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
        new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                     r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
        new = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", new)
        new = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", new)
    else:
        new = re.sub(r'"@id/', '"@+id/', new)
    if new != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(new)


for root in res_dirs:
    for dirpath, _, files in os.walk(root):
        for fn in files:
            if fn.endswith(".xml"):
                patch(os.path.join(dirpath, fn), os.path.basename(dirpath).startswith("values"))

with open(os.path.join(res_root, "packages.txt"), "w") as f:
    for root, package in zip(res_dirs, packages):
        f.write(f"{package} {os.path.join(root, 'res')}\n")
print(f"aars.py: {len(res_dirs)} resource folders, {len(macros)} macros inlined")
