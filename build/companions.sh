#!/bin/sh
# ButterKnife binds a subclass through its parent's binding only when it sees the parent in the same
# run, so the parents are processed too; the committed bindings stay the one copy of theirs: drop the
# regenerated twins.
G=${1:-target}/generated-sources/companions
[ -d $G ] || exit 0
R=$PWD; cd $G && find . -name '*.java' | while read f; do [ -f $R/src/main/java/$f ] && rm $f; done; exit 0
