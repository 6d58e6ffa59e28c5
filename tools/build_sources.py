#!/usr/bin/env python3
"""Lays out the sources the build compiles: src/main/java less the paths in the exclusion list,
and the stand-ins for what is not served (each folder of stubs/ but backend, which the tests run).

    build_sources.py <src dir> <exclusion list or -> <output dir> <stubs dir>

The list holds one path a line, relative to src/main/java (a glob such as ui/shop/* is allowed);
blank lines and lines starting with # are skipped. '-' excludes nothing (the census).
Files are hard-linked where possible, and the output only ever holds what is listed now.
"""
import fnmatch
import os
import shutil
import sys


def link(source, target):
    os.makedirs(os.path.dirname(target), exist_ok=True)
    try:
        os.link(source, target)
    except OSError:
        shutil.copy2(source, target)


def main(src, listing, out, stubs):
    patterns = []
    if listing != '-':
        with open(listing) as f:
            patterns = [l.strip() for l in f if l.strip() and not l.startswith('#')]
    exact = {p for p in patterns if not any(c in p for c in '*?[')}
    globs = [p for p in patterns if p not in exact]
    shutil.rmtree(out, ignore_errors=True)
    for folder, _, names in os.walk(src):
        for name in names:
            path = os.path.relpath(os.path.join(folder, name), src)
            if path in exact or any(fnmatch.fnmatch(path, g) for g in globs):
                continue
            link(os.path.join(src, path), os.path.join(out, path))
    for stub in sorted(os.listdir(stubs)) if os.path.isdir(stubs) else []:
        if stub == 'backend' or not os.path.isdir(os.path.join(stubs, stub)):
            continue
        for folder, _, names in os.walk(os.path.join(stubs, stub)):
            for name in names:
                if name.endswith(('.kt', '.java')):
                    path = os.path.relpath(os.path.join(folder, name), os.path.join(stubs, stub))
                    link(os.path.join(folder, name), os.path.join(out, path))


if __name__ == '__main__':
    main(*sys.argv[1:])
