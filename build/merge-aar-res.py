#!/usr/bin/env python3
"""Makes the AARs' copied resources go through one run of Debian's aapt 1.

The app carries the old support library beside AndroidX, and both define many of the same attrs,
some with other formats ("Attribute X already defined with incompatible format"). For each attr the
first definition (the app's res first, then the AARs in order) stays, with the union of the formats
that all definitions give; a later top-level definition is dropped and one inside a
<declare-styleable> becomes a plain reference. aapt 2's habits that aapt 1 rejects are mended too:
<id name="x"/> in values, a format on <attr name="android:..."> and "@id/x" used before "@+id/x".
Usage: merge-aar-res.py APP_RES AAR_RES_DIR...
"""
import glob, os, re, sys
import xml.etree.ElementTree as ET

ET.register_namespace('xliff', 'urn:oasis:names:tc:xliff:document:1.2')
ET.register_namespace('tools', 'http://schemas.android.com/tools')


def values_files(res):
    return sorted(glob.glob(os.path.join(res, 'values*', '*.xml')))


def attr_defs(root):
    """(attr element, parent element) for every attr that defines (format or children)."""
    for parent in [root] + root.findall('declare-styleable'):
        for attr in parent.findall('attr'):
            yield attr, parent


def main(app_res, aar_res):
    first = {}    # name -> attr element kept
    formats = {}  # name -> set of format tokens
    touched = set()  # ids of kept attrs changed afterwards (more enum or flag values, a wider format)
    trees = []
    for res in [app_res] + aar_res:
        for path in values_files(res):
            original = open(path, encoding='utf-8').read()
            text = original
            if res != app_res:
                text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
            try:
                tree = ET.ElementTree(ET.fromstring(text))
            except ET.ParseError:
                continue
            changed = text != original
            root = tree.getroot()
            for attr, parent in list(attr_defs(root)):
                name = attr.get('name', '')
                if name.startswith('android:'):
                    if res != app_res and attr.get('format') is not None:
                        del attr.attrib['format']
                        changed = True
                    continue
                defines = parent is root or attr.get('format') is not None or len(attr) > 0
                if not defines:
                    continue
                if attr.get('format'):
                    formats.setdefault(name, set()).update(attr.get('format').split('|'))
                if name not in first:
                    first[name] = attr
                    continue
                known = {child.get('name') for child in first[name]}
                for child in attr:
                    if child.get('name') not in known:
                        first[name].append(child)
                        touched.add(id(first[name]))
                if res == app_res:
                    continue
                changed = True
                if parent is root:
                    root.remove(attr)
                else:
                    attr.attrib.pop('format', None)
                    for child in list(attr):
                        attr.remove(child)
            trees.append((path, tree, changed))
    for name, attr in first.items():
        union = formats.get(name)
        if union and attr.get('format') and set(attr.get('format').split('|')) != union:
            attr.set('format', '|'.join(sorted(union)))
            touched.add(id(attr))
    for i, (path, tree, changed) in enumerate(trees):
        if any(id(a) in touched for a in tree.getroot().iter('attr')):
            trees[i] = (path, tree, True)
    for path, tree, changed in trees:
        if changed and not path.startswith(app_res):
            tree.write(path, encoding='utf-8', xml_declaration=True)
    # layouts that name an id with @id/ before any @+id/ of it
    for res in aar_res:
        for path in glob.glob(os.path.join(res, 'layout*', '*.xml')):
            text = open(path, encoding='utf-8').read()
            fixed = text.replace('"@id/', '"@+id/')
            if fixed != text:
                open(path, 'w', encoding='utf-8').write(fixed)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2:])
