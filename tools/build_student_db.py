#!/usr/bin/env python3
"""Builds src/main/assets/student_db.db from tools/student_db.sql.

The database's user_version is set to DaoMaster.SCHEMA_VERSION (read from DaoMaster.java), so the
copied asset opens without greenDAO's onCreate/onUpgrade. Usage: python3 tools/build_student_db.py
"""
import os
import re
import sqlite3

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SQL = os.path.join(ROOT, "tools", "student_db.sql")
MASTER = os.path.join(ROOT, "src", "main", "java", "com", "callalio", "hzhomewok", "basemodule", "bean",
                      "DaoMaster.java")
OUT = os.path.join(ROOT, "src", "main", "assets", "student_db.db")


def main():
    with open(MASTER, encoding="utf-8") as f:
        version = int(re.search(r"SCHEMA_VERSION\s*=\s*(\d+)\s*;", f.read()).group(1))
    with open(SQL, encoding="utf-8") as f:
        script = f.read()
    os.makedirs(os.path.dirname(OUT), exist_ok=True)
    tmp = OUT + ".tmp"
    if os.path.exists(tmp):
        os.remove(tmp)
    db = sqlite3.connect(tmp)
    db.executescript(script)
    db.execute("PRAGMA user_version = %d" % version)
    db.commit()
    db.execute("VACUUM")
    db.close()
    os.replace(tmp, OUT)
    print("%s: user_version %d" % (OUT, version))


if __name__ == "__main__":
    main()
