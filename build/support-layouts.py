#!/usr/bin/env python3
"""The old support library (android.support.*) and AndroidX name their layouts alike (abc_screen_toolbar,
...), but each one's layouts name its own widget classes; aapt keeps one layout per name, AndroidX's.
So the support library's layouts are kept a second time under "sv7_<name>" (their @layout/ references
renamed too), and the support packages' R classes point their layout fields at those copies.
Usage: support-layouts.py copy SUPPORT_RES_DIR...   (before aapt)
       support-layouts.py remap GENERATED_R_DIR     (after aapt)"""
import glob, os, re, sys

PREFIX = 'sv7_'


def copy(res_dirs):
    layouts = {os.path.splitext(os.path.basename(p))[0]
               for d in res_dirs for p in glob.glob(os.path.join(d, 'layout*', '*.xml'))
               if not os.path.basename(p).startswith(PREFIX)}
    ref = re.compile(r'@layout/(\w+)')
    for d in res_dirs:
        for path in glob.glob(os.path.join(d, 'layout*', '*.xml')):
            name = os.path.basename(path)
            if name.startswith(PREFIX):
                continue
            text = open(path, encoding='utf-8').read()
            text = ref.sub(lambda m: '@layout/' + (PREFIX + m.group(1) if m.group(1) in layouts else m.group(1)), text)
            with open(os.path.join(os.path.dirname(path), PREFIX + name), 'w', encoding='utf-8') as out:
                out.write(text)


def remap(r_dir):
    field = re.compile(r'(public static (?:final )?int )(\w+)(=)(0x[0-9a-fA-F]+)(;)')
    for path in glob.glob(os.path.join(r_dir, 'android', 'support', '**', 'R.java'), recursive=True):
        text = open(path, encoding='utf-8').read()
        start = text.find('public static final class layout {')
        if start < 0:
            continue
        end = text.find('}', start)
        block = text[start:end]
        values = {m.group(2): m.group(4) for m in field.finditer(block)}
        block = field.sub(lambda m: m.group(1) + m.group(2) + m.group(3)
                          + values.get(PREFIX + m.group(2), m.group(4)) + m.group(5), block)
        with open(path, 'w', encoding='utf-8') as out:
            out.write(text[:start] + block + text[end:])


if __name__ == '__main__':
    if sys.argv[1] == 'copy':
        copy(sys.argv[2:])
    else:
        remap(sys.argv[2])
