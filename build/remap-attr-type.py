#!/usr/bin/env python3
"""Moves the app's attr resources from type 0x01 to type 0x03 after aapt 1 has run.

The code writes attribute ids as numbers of type 0x03 (0x7f03xxxx: app.res.StyleableRes,
com.pelratro.xmssgl.R), but aapt 1 insists that attr is the first type (0x7f01xxxx). public.xml pins
each attr at its entry under type 0x01; this script swaps type ids 0x01 and 0x03 of package 0x7f in
the resource table, in every compiled XML file of the resource APK and in the generated R classes,
so that the ids come out as the code has them.
Usage: remap-attr-type.py RESOURCE_APK R_SOURCE_DIR
"""
import os, re, struct, sys, zipfile

PKG, A, B = 0x7f, 0x01, 0x03
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def remap(v):
    if v >> 24 == PKG:
        t = (v >> 16) & 0xff
        if t == A:
            return (v & 0xff00ffff) | (B << 16)
        if t == B:
            return (v & 0xff00ffff) | (A << 16)
    return v


def u16(b, o): return struct.unpack_from('<H', b, o)[0]
def u32(b, o): return struct.unpack_from('<I', b, o)[0]
def put32(b, o, v): struct.pack_into('<I', b, o, v)


def fix_value(b, o):  # o: start of a Res_value (size u16, res0 u8, dataType u8, data u32)
    if b[o + 3] in REF_TYPES:
        put32(b, o + 4, remap(u32(b, o + 4)))


def fix_type_chunk(b, c):
    hs = u16(b, c + 2)
    b[c + 8] = {A: B, B: A}.get(b[c + 8], b[c + 8])
    count, start = u32(b, c + 12), u32(b, c + 16)
    for i in range(count):
        off = u32(b, c + hs + 4 * i)
        if off == 0xffffffff:
            continue
        e = c + start + off
        size, flags = u16(b, e), u16(b, e + 2)
        if flags & 0x0001:
            put32(b, e + 8, remap(u32(b, e + 8)))
            for m in range(u32(b, e + 12)):
                p = e + size + 12 * m
                put32(b, p, remap(u32(b, p)))
                fix_value(b, p + 4)
        else:
            fix_value(b, e + size)


def fix_table(b):
    pos = u16(b, 2)
    while pos < len(b):
        ctype, hs, size = u16(b, pos), u16(b, pos + 2), u32(b, pos + 4)
        if ctype == 0x0200 and u32(b, pos + 8) == PKG:
            type_pool = pos + u32(b, pos + 8 + 4 + 256)
            offsets = type_pool + u16(b, type_pool + 2)
            a, c = offsets + 4 * (A - 1), offsets + 4 * (B - 1)
            va, vc = u32(b, a), u32(b, c)
            put32(b, a, vc)
            put32(b, c, va)
            p = pos + hs
            while p < pos + size:
                t, s = u16(b, p), u32(b, p + 4)
                if t == 0x0202:
                    b[p + 8] = {A: B, B: A}.get(b[p + 8], b[p + 8])
                elif t == 0x0201:
                    fix_type_chunk(b, p)
                p += s
        pos += size


def fix_xml(b):
    pos = u16(b, 2)
    while pos < len(b):
        ctype, hs, size = u16(b, pos), u16(b, pos + 2), u32(b, pos + 4)
        if ctype == 0x0180:
            for o in range(pos + hs, pos + size, 4):
                put32(b, o, remap(u32(b, o)))
        elif ctype == 0x0102:
            ext = pos + hs
            start, asize, count = u16(b, ext + 8), u16(b, ext + 10), u16(b, ext + 12)
            for i in range(count):
                fix_value(b, ext + start + asize * i + 12)
        elif ctype == 0x0104:
            fix_value(b, pos + hs + 4)
        pos += size


def main(apk, rdir):
    with zipfile.ZipFile(apk) as z:
        items = [(i, z.read(i.filename)) for i in z.infolist()]
    out = apk + '.tmp'
    with zipfile.ZipFile(out, 'w') as z:
        for info, data in items:
            b = bytearray(data)
            if info.filename == 'resources.arsc':
                fix_table(b)
            elif info.filename.endswith('.xml') and len(b) > 8 and u16(b, 0) == 0x0003:
                fix_xml(b)
            z.writestr(info, bytes(b))
    os.replace(out, apk)
    hexid = re.compile(r'0x7f0([13])([0-9a-f]{4})')
    for root, _, files in os.walk(rdir):
        for f in files:
            if f == 'R.java':
                p = os.path.join(root, f)
                s = open(p).read()
                open(p, 'w').write(hexid.sub(lambda m: '0x7f0' + ('3' if m.group(1) == '1' else '1') + m.group(2), s))


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
