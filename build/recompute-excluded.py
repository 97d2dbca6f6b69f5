#!/usr/bin/env python3
"""Recomputes build/excluded.txt: the first-commit source files that do not compile yet.

Compiles the stand-ins (stubs/host, stubs/jooq), then every source file of 002_com and 001_log with javac (the
options of the Maven build), moves each first-commit file that javac reports an error in to the list, and
repeats until the rest compiles. Files added since the first commit are never listed: they must compile
(with --hold-new they are left out of the run and named, so that they can be held back from a commit).
Run from the project root after `mvn -B -q install -DskipTests` (for the dependencies):
    python3 build/recompute-excluded.py
"""
import os, re, shutil, subprocess, sys, tempfile

FIRST = "563e183b5f1523394a6eea27ff92236812e8da50"
MODULES = ["stubs/host", "stubs/jooq", "002_com", "001_log"]
STUBS = ["/com/solberix/host/", "/com/solberix/jooq/"]
ERROR = re.compile(r"^(\S.*?\.java):\d+: error:")
JAVAC = ["javac", "-J-Xmx8g", "-source", "8", "-target", "8", "-encoding", "UTF-8", "-nowarn",
         "-Xlint:-options", "-Xmaxerrs", "1000000", "-XDshould-stop.ifError=FLOW", "-implicit:none"]


def run(cmd, **kw):
    return subprocess.run(cmd, capture_output=True, text=True, **kw)


def classpath(module, work):
    out = os.path.join(work, module.replace("/", "_") + ".cp")
    r = run(["mvn", "-B", "-q", "-pl", module, "dependency:build-classpath", "-Dmdep.outputFile=" + out])
    if r.returncode != 0:
        sys.exit(r.stdout + r.stderr)
    return [p for p in open(out).read().strip().split(os.pathsep) if not any(s in p for s in STUBS)]


def main():
    hold = "--hold-new" in sys.argv
    top = run(["git", "rev-parse", "--show-toplevel"]).stdout.strip()
    os.chdir(top)
    first = set(run(["git", "ls-tree", "-r", "--name-only", FIRST]).stdout.split("\n"))
    excluded, held = [], []
    work = tempfile.mkdtemp(prefix="recompute-")
    outputs = []
    cps = {m: classpath(m, work) for m in ["stubs/host", "stubs/jooq", "002_com"]}
    for module in MODULES:
        root = os.path.join(module, "src", "main", "java")
        keep = sorted(os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs if f.endswith(".java"))
        cp = os.pathsep.join(cps.get(module, cps["002_com"]) + outputs)
        lombok = os.pathsep.join(p for p in cps["002_com"] if "/lombok/" in p)
        out = os.path.join(work, module.replace("/", "_"))
        while keep:
            keep = [f for f in keep if os.path.exists(f)]
            shutil.rmtree(out, ignore_errors=True)  # javac writes some classes before it meets an error
            os.makedirs(out)
            with open(os.path.join(work, "files"), "w") as fh:
                fh.write("\n".join(keep))
            r = run(JAVAC + ["-d", out, "-cp", cp, "-processorpath", lombok, "@" + os.path.join(work, "files")])
            failed = set()
            for line in (r.stdout + r.stderr).splitlines():
                m = ERROR.match(line)
                if m:
                    failed.add(os.path.relpath(m.group(1), top))
            print(f"{module}: {len(keep)} files, {len(failed)} with errors", flush=True)
            if r.returncode == 0:
                break
            if not failed:
                sys.exit("javac failed with no file to blame:\n" + (r.stdout + r.stderr)[-4000:])
            new = sorted(f for f in failed if f not in first)
            if new and not hold:
                sys.exit("files added since the first commit do not compile:\n" + "\n".join(new) + "\n"
                         + "\n".join(l for l in (r.stdout + r.stderr).splitlines()
                                     if any(l.startswith(f) for f in new))[:8000])
            keep = [f for f in keep if f not in failed]
            excluded += sorted(f for f in failed if f in first)
            held += new
        outputs.append(out)
    with open(os.path.join("build", "excluded.txt"), "w") as fh:
        fh.write("\n".join(sorted(excluded)) + "\n")
    print(f"build/excluded.txt: {len(excluded)} files left out")
    if held:
        print("held back (new files that do not compile yet):\n" + "\n".join(sorted(held)))


if __name__ == "__main__":
    main()
