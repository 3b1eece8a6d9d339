#!/usr/bin/env python3
"""Lowers to 50 (Java 6) the class-file version of the classes under the given folders that are of
version 51 or later but carry no stack map frames.

TencentLocationSdk-openplatform's classes come so (version 51, no StackMapTable): the JVM's verifier
rejects them ("Expecting a stackmap frame at branch target"). A class of version 50 without frames
is verified by type inference instead, as the JVM does for any Java 6 class. Only the version
changes; a class that holds a constant Java 6 lacks (method handles, invokedynamic) is left as it is.
Usage: stackmap-less-classes.py FOLDER...
"""
import os, struct, sys

JAVA7_TAGS = (15, 16, 17, 18, 19, 20)


def constant_tags_and_names(data):
    count = struct.unpack(">H", data[8:10])[0]
    pos, index, tags, names = 10, 1, set(), set()
    while index < count:
        tag = data[pos]
        tags.add(tag)
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            names.add(bytes(data[pos + 3:pos + 3 + length]))
            pos += 3 + length
        elif tag in (5, 6):
            pos += 9
            index += 1
        elif tag in (7, 8, 16, 19, 20):
            pos += 3
        elif tag == 15:
            pos += 4
        else:
            pos += 5
        index += 1
    return tags, names


for folder in sys.argv[1:]:
    for root, _, files in os.walk(folder):
        for name in files:
            if not name.endswith(".class"):
                continue
            path = os.path.join(root, name)
            with open(path, "rb") as f:
                data = bytearray(f.read())
            if struct.unpack(">H", data[6:8])[0] < 51:
                continue
            tags, names = constant_tags_and_names(data)
            if b"StackMapTable" in names or tags.intersection(JAVA7_TAGS):
                continue
            data[6:8] = struct.pack(">H", 50)
            with open(path, "wb") as f:
                f.write(data)
