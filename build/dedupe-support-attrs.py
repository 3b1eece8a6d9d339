#!/usr/bin/env python3
"""The old support library (android.support.*) and AndroidX define the same enum and flag attrs
(same values); aapt 1 rejects a second definition of such an attr. In the support library's copies,
an attr with enum/flag values that another library also defines becomes a plain reference
(<attr name="x"/>), so the attr is defined once and both R classes still get every name.
Arguments: the support library's res folders, then '--', then the other res folders."""
import glob
import os
import re
import sys

ATTR = re.compile(r'<attr\b[^>/]*?\bname="([^"]+)"[^>/]*>(.*?)</attr>', re.S)


def values_files(res):
    return glob.glob(os.path.join(res, 'values*', '*.xml'))


def main(args):
    split = args.index('--')
    support, others = args[:split], args[split + 1:]
    defined = set()
    for res in others:
        for f in values_files(res):
            with open(f, encoding='utf-8') as fh:
                for m in ATTR.finditer(fh.read()):
                    if '<enum' in m.group(2) or '<flag' in m.group(2):
                        defined.add(m.group(1))
    for res in support:
        for f in values_files(res):
            with open(f, encoding='utf-8') as fh:
                text = fh.read()
            new = ATTR.sub(lambda m: '<attr name="%s"/>' % m.group(1)
                           if m.group(1) in defined and ('<enum' in m.group(2) or '<flag' in m.group(2))
                           else m.group(0), text)
            if new != text:
                with open(f, 'w', encoding='utf-8') as fh:
                    fh.write(new)


if __name__ == '__main__':
    main(sys.argv[1:])
