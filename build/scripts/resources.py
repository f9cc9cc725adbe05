#!/usr/bin/env python3
"""The app's resource step, run before compiling (what the Android Gradle plugin would do).

1. Copies the sources (src/main/java and stubs/, less the files listed in build/excluded.txt) to <target>/src.
2. Pins the ids of the hand-written R classes with a generated public.xml, builds the bundled database asset
   from src/main/sql/database.sql, and runs Debian's aapt 1 over the app's and the libraries' resources into
   <target>/resources.ap_, generating the R classes of the packages that have no hand-written R.
3. Generates the view binding classes of the layouts whose binding is not written by hand.
4. Writes com/android/tools/test_config.properties, which tells Robolectric where the resources are.
"""
import os, re, shutil, sqlite3, subprocess, sys
import xml.etree.ElementTree as ET

root, target, libs_target = sys.argv[1:4]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID = "{http://schemas.android.com/apk/res/android}"
HAND_WRITTEN_R = ["com/norvotia/voa/R.java", "com/library/media/R.java", "com/app/module/data/R.java"]
APP_PACKAGE = "com.norvotia.voa"
gen = os.path.join(target, "gen")
shutil.rmtree(gen, ignore_errors=True)

# 1. Sources.
excluded = set()
excluded_file = os.path.join(root, "build", "excluded.txt")
if os.path.exists(excluded_file):
    for line in open(excluded_file):
        line = line.split("#")[0].strip()
        if line:
            excluded.add(line)
src = os.path.join(target, "src")
shutil.rmtree(src, ignore_errors=True)
for base in ("src/main/java", "stubs"):
    base_dir = os.path.join(root, base)
    for dirpath, _, files in os.walk(base_dir):
        for fn in files:
            rel = os.path.relpath(os.path.join(dirpath, fn), base_dir)
            if f"{base}/{rel}" in excluded or rel in excluded:
                continue
            os.makedirs(os.path.join(src, os.path.dirname(rel)), exist_ok=True)
            shutil.copy(os.path.join(dirpath, fn), os.path.join(src, rel))

# 2a. The app's resources, with public.xml and ids.xml pinning the hand-written ids.
res = os.path.join(gen, "res")
shutil.copytree(os.path.join(root, "src/main/res"), res)
defined = {}  # (type, normalised name) -> name
for folder in os.listdir(res):
    kind = folder.split("-")[0]
    for fn in os.listdir(os.path.join(res, folder)):
        path = os.path.join(res, folder, fn)
        if kind != "values":
            defined[(kind, fn.split(".")[0])] = fn.split(".")[0]
            continue
        for el in ET.parse(path).getroot():
            tag = el.tag
            kind_v = el.get("type") if tag == "item" else {"string-array": "array", "integer-array": "array",
                                                            "declare-styleable": None}.get(tag, tag)
            if kind_v and el.get("name"):
                defined[(kind_v, el.get("name").replace(".", "_"))] = el.get("name")

entries, ids = {}, set()
for rel in HAND_WRITTEN_R:
    kind = None
    for line in open(os.path.join(root, "src/main/java", rel)):
        m = re.search(r"class (\w+)\s*\{", line)
        if m and m.group(1) != "R":
            kind = m.group(1)
        m = re.search(r"static (?:final )?int (\w+)\s*=\s*(\w+)", line)
        if m and kind:
            entries[(kind, m.group(1))] = int(m.group(2), 0)
public, missing = [], []
for (kind, name), value in sorted(entries.items(), key=lambda e: e[1]):
    if kind == "id":
        ids.add(name)
        public.append(f'  <public type="id" name="{name}" id="0x{value:08x}"/>')
    elif kind == "anim":
        continue  # aapt 1 keeps type 0x01 for attr: the hand-written R.anim values cannot be pinned.
    elif (kind, name) in defined:
        public.append(f'  <public type="{kind}" name="{defined[(kind, name)]}" id="0x{value:08x}"/>')
    else:
        missing.append(f"{kind}/{name}")
if missing:
    print("resources.py: not defined in src/main/res, so not pinned: " + ", ".join(missing))
with open(os.path.join(res, "values", "public.xml"), "w") as f:
    f.write("<resources>\n" + "\n".join(public) + "\n</resources>\n")
with open(os.path.join(res, "values", "ids_pinned.xml"), "w") as f:
    f.write("<resources>\n" + "".join(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")

# 2b. Assets, with the bundled database made from its schema.
assets = os.path.join(gen, "assets")
if os.path.isdir(os.path.join(root, "src/main/assets")):
    shutil.copytree(os.path.join(root, "src/main/assets"), assets)
os.makedirs(assets, exist_ok=True)
schema = os.path.join(root, "src/main/sql/database.sql")
if os.path.exists(schema):
    db_name = next(el.text for f in os.listdir(os.path.join(res, "values"))
                   for el in ET.parse(os.path.join(res, "values", f)).getroot()
                   if el.tag == "string" and el.get("name") == "DATABASE_NAME")
    os.makedirs(os.path.join(assets, "databases"), exist_ok=True)
    db = sqlite3.connect(os.path.join(assets, "databases", db_name))
    db.executescript(open(schema).read())
    db.commit()
    db.close()

# 2c. aapt.
libs = [line.split() for line in open(os.path.join(libs_target, "aar-res", "packages.txt"))]
r_dir = os.path.join(gen, "r")
os.makedirs(r_dir)
manifest = os.path.join(root, "src/main/AndroidManifest.xml")
apk = os.path.join(target, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
       "-I", FRAMEWORK, "-S", res] + [a for _, d in libs for a in ("-S", d)] + \
      ["-A", assets, "-J", r_dir, "--extra-packages", ":".join(["com.app.module"] + [p for p, _ in libs]),
       "-F", apk]
result = subprocess.run(cmd, capture_output=True, text=True)
if result.returncode != 0:
    sys.exit("aapt failed:\n" + result.stderr[-20000:])
for rel in HAND_WRITTEN_R + ["com/belbelio/edu/conversation/domain/R.java", APP_PACKAGE.replace(".", "/") + "/R.java"]:
    if os.path.exists(os.path.join(r_dir, rel)):
        os.remove(os.path.join(r_dir, rel))

# aapt 1 links against API 29, which lacks android:lStar; the libraries' code reads its styleable index, which
# Robolectric's SDK 35 resolves: put the entry back into ColorStateListItem, in sorted order.
LSTAR = 0x01010647
for dirpath, _, files in os.walk(r_dir):
    for fn in files:
        path = os.path.join(dirpath, fn)
        text = open(path).read()
        m = re.search(r"public static final int\[\] ColorStateListItem\s*=\s*\{([^}]*)\};", text)
        if not m or "ColorStateListItem_android_lStar" in text:
            continue
        values = [int(v.strip(), 16) for v in m.group(1).split(",") if v.strip()]
        pos = sum(1 for v in values if v < LSTAR)
        values.insert(pos, LSTAR)
        text = text.replace(m.group(0), "public static final int[] ColorStateListItem={\n      " +
                            ", ".join(f"0x{v:08x}" for v in values) + "\n    };")

        def shift(mi):
            index = int(mi.group(2))
            return f"public static final int ColorStateListItem_{mi.group(1)}={index + 1 if index >= pos else index};"
        text = re.sub(r"public static final int ColorStateListItem_(\w+)\s*=\s*(\d+);", shift, text)
        text = text.replace("public static final int[] ColorStateListItem={",
                            f"public static final int ColorStateListItem_android_lStar={pos};\n"
                            "    public static final int[] ColorStateListItem={", 1)
        open(path, "w").write(text)

# 3. View binding classes.
media_r = open(os.path.join(root, "src/main/java/com/library/media/R.java")).read()
media_layouts = set(re.findall(r"int (\w+)\s*=", media_r.split("class layout")[1].split("class ")[0]))
WIDGETS = {"WebView": "android.webkit", "View": "android.view", "ViewStub": "android.view",
           "SurfaceView": "android.view", "TextureView": "android.view"}


def camel(name, upper=False):
    parts = name.split("_")
    s = parts[0] + "".join(p[:1].upper() + p[1:] for p in parts[1:])
    return s[:1].upper() + s[1:] if upper else s


def view_class(el):
    tag = el.tag
    if tag in ("fragment", "include", "merge", "requestFocus", "tag"):
        return None
    if tag == "view":
        tag = el.get("class")
    return tag if "." in tag else f"{WIDGETS.get(tag, 'android.widget')}.{tag}"


layout_dir = os.path.join(res, "layout")
for fn in sorted(os.listdir(layout_dir)):
    name = fn[:-4]
    package = "com.library.media" if name in media_layouts else APP_PACKAGE
    cls = camel(name, True) + "Binding"
    rel = f"{package.replace('.', '/')}/databinding/{cls}.java"
    if os.path.exists(os.path.join(src, rel)):
        continue
    tree = ET.parse(os.path.join(layout_dir, fn)).getroot()
    if tree.tag == "merge" or tree.get("{http://schemas.android.com/tools}viewBindingIgnore") == "true":
        continue
    root_type = view_class(tree) or "android.view.View"
    fields, lookups = [], ""
    for el in tree.iter():
        m = re.match(r"@\+?id/(\w+)$", el.get(ANDROID + "id") or "")
        if not m or el.tag == "fragment" or m.group(1) in [f[1] for f in fields]:
            continue
        i, t = m.group(1), view_class(el) or "android.view.View"
        if el is tree:
            lookups += f"    {t} {camel(i)} = rootView;\n"
        elif el.tag == "include":  # the included layout's own binding, as view binding does
            t = f"{package}.databinding.{camel(el.get('layout').split('/')[1], True)}Binding"
            lookups += (f"    android.view.View {camel(i)}View = rootView.findViewById(R.id.{i});\n"
                        f"    if ({camel(i)}View == null) throw missing(rootView, R.id.{i});\n"
                        f"    {t} {camel(i)} = {t}.bind({camel(i)}View);\n")
        else:
            lookups += (f"    {t} {camel(i)} = rootView.findViewById(R.id.{i});\n"
                        f"    if ({camel(i)} == null) throw missing(rootView, R.id.{i});\n")
        fields.append((t, i))
    decl = "".join(f"  public final {t} {camel(i)};\n" for t, i in fields)
    params = "".join(f", {t} {camel(i)}" for t, i in fields)
    assign = "".join(f"    this.{camel(i)} = {camel(i)};\n" for _, i in fields)
    args = "".join(f", {camel(i)}" for _, i in fields)
    os.makedirs(os.path.dirname(os.path.join(r_dir, rel)), exist_ok=True)
    with open(os.path.join(r_dir, rel), "w") as f:
        f.write(f"""// Generated by build/scripts/resources.py from layout/{fn}.
package {package}.databinding;

import {package}.R;

public final class {cls} implements androidx.viewbinding.ViewBinding {{
  private final {root_type} rootView;
{decl}
  private {cls}({root_type} rootView{params}) {{
    this.rootView = rootView;
{assign}  }}

  @Override
  public {root_type} getRoot() {{
    return rootView;
  }}

  public static {cls} inflate(android.view.LayoutInflater inflater) {{
    return inflate(inflater, null, false);
  }}

  public static {cls} inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
      boolean attachToParent) {{
    android.view.View root = inflater.inflate(R.layout.{name}, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }}

  public static {cls} bind(android.view.View view) {{
    {root_type} rootView = ({root_type}) view;
{lookups}    return new {cls}(rootView{args});
  }}

  private static NullPointerException missing(android.view.View view, int id) {{
    return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
  }}
}}
""")

# 4. Robolectric's view of the resources (what the Android Gradle plugin writes for unit tests).
config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n"
            f"android_merged_assets={assets}\nandroid_custom_package={APP_PACKAGE}\n")
print(f"resources.py: {len(public)} ids pinned, {len(libs)} library resource folders")
