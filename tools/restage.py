#!/usr/bin/env python3
"""restage.py WORKTREE PREFIX [PREFIX ...]
Retries every first-commit file under the given path prefixes (relative to src/main/java, e.g.
com/meltarix/davsync/): takes their lines out of WORKTREE/staging.txt, puts back the ones that import a project
class the tree (src/main/java + stubs/java) lacks, then compiles (mvn compile over the reactor) and puts back each
file that does not compile, with the compiler's first message, plus every retried file that needs one of them,
until the build is green. Files outside the prefixes are never added to the list.
Env: MAVEN_OPTS (default -Xmx3g)."""
import os,re,sys,json,subprocess,collections
WT=os.path.abspath(sys.argv[1]); PREF=sys.argv[2:]
SRC=os.path.join(WT,'src/main/java'); STUBS=os.path.join(WT,'stubs/java')
PROJ=('com.meltarix','de.peltezo','meltarix.','de.web.mobile')
decl_java=re.compile(r'^(?:public |protected |private |abstract |final |static |sealed )*(?:class|interface|enum|@interface)\s+(\w+)',re.M)
decl_kt=re.compile(r'^(?:(?:public|internal|private|abstract|open|final|sealed|data|enum|annotation|inline|value|inner|const|lateinit|suspend|operator|infix|tailrec)\s+)*(?:class|interface|object|typealias|fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(`?\w+`?)',re.M)
files={}; decl=collections.defaultdict(set); pkgs=set()
for root in (SRC,STUBS):
    for dp,dn,fn in os.walk(root):
        for f in fn:
            if not f.endswith(('.java','.kt')): continue
            p=os.path.join(dp,f); rel=os.path.relpath(p,root)
            src=open(p,encoding='utf-8',errors='replace').read()
            m=re.search(r'^\s*package\s+([\w.]+)',src,re.M); pkg=m.group(1) if m else ''
            names=set()
            if f.endswith('.java'): names.add(f[:-5].split('.')[0]); names.update(decl_java.findall(src))
            else:
                names.update(n.strip('`') for n in decl_kt.findall(src))
                jn=re.search(r'@file:JvmName\("(\w+)"\)',src)
                names.add(jn.group(1) if jn else f[:-3]+'Kt')
            imps=re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)',src,re.M)
            key=rel if root==SRC else 'stubs:'+rel
            files[key]=dict(pkg=pkg,names=names,imports=imps,src=src)
            pkgs.add(pkg)
            for n in names: decl[pkg+'.'+n].add(key)
def resolve(imp):
    parts=imp.split('.')
    if re.search(r'(^|\.)R(\.|$)',imp) or parts[-1]=='BuildConfig': return set()
    for k in range(len(parts),1,-1):
        q='.'.join(parts[:k])
        if q in decl: return decl[q]
    if imp in pkgs: return set()
    return None
users=collections.defaultdict(set); missing={}
bypkg=collections.defaultdict(lambda: collections.defaultdict(set))
for rel,f in files.items():
    for n in f['names']: bypkg[f['pkg']][n].add(rel)
for rel,f in files.items():
    for imp in f['imports']:
        if not imp.startswith(PROJ): continue
        r=resolve(imp)
        if r is None: missing.setdefault(rel,'missing '+imp)
        else:
            for x in r:
                if x!=rel: users[x].add(rel)
    toks=set(re.findall(r'\b[A-Za-z_]\w*\b',f['src']))
    for n,defs in bypkg[f['pkg']].items():
        if n in toks:
            for x in defs:
                if x!=rel: users[x].add(rel)
stag=os.path.join(WT,'staging.txt')
head=[]; reason={}
for l in open(stag):
    if l.startswith('#') or not l.strip(): head.append(l); continue
    p,_,r=l.rstrip('\n').partition(' '); reason[p[len('src/main/java/'):]]=r
retry={k for k in reason if any(k.startswith(p) for p in PREF)}
for k in retry: del reason[k]
def out_(f,why,q):
    if f in retry and f not in reason: reason[f]=why; q.append(f)
q=[]
for f in retry:
    if f in missing: out_(f,missing[f],q)
def propagate(q):
    while q:
        x=q.pop()
        for u in users.get(x,()):
            out_(u,'needs '+x.split('/')[-1]+' (out of the build)',q)
propagate(q)
def write():
    with open(stag,'w') as fh:
        fh.writelines(head)
        for k in sorted(reason): fh.write('src/main/java/%s %s\n'%(k,reason[k]))
env=dict(os.environ); env.setdefault('MAVEN_OPTS','-Xmx3g')
for rnd in range(60):
    write()
    p=subprocess.run(['mvn','-B','-ntp','-o','compile'],cwd=WT,capture_output=True,text=True,env=env)
    out=p.stdout+p.stderr
    if p.returncode==0: print('restage: green after',rnd,'rounds;',len(retry-set(reason)),'of',len(retry),'retried files in the build'); break
    errs=collections.OrderedDict()
    for m in re.finditer(r'^\[ERROR\] (?:e: )?(?:file://)?'+re.escape(WT)+r'/app/target/staged/java/(\S+?\.(?:kt|java))(?::\s*\((\d+), \d+\)|:\[(\d+),\d+\])?\s*(.*)$',out,re.M):
        errs.setdefault(m.group(1),m.group(4).strip())
    q=[]; bad=[]
    for f,msg in errs.items():
        if f in retry: out_(f,'does not compile: '+msg[:160],q)
        else: bad.append((f,msg))
    if bad and not q:
        print('restage: errors in files outside the retried prefixes (fix them by hand):')
        for f,msg in bad[:40]: print('  ',f,msg)
        break
    if not errs:
        print(out[-4000:]); break
    propagate(q)
    print('restage: round',rnd,'errors in',len(errs),'files; retried files still out:',len(retry&set(reason)),flush=True)
