/*
 * Stand-in for the operating system's data-set services behind library JrioOS390 (record I/O's
 * os390nonvsam and os390vsam front ends). Those services are not on this machine; this plain
 * stand-in keeps a catalog in one local folder, named by the environment variable JRIO_CATALOG
 * (default: the folder "catalog" in the working directory):
 *   - a sequential data set HLQ.NAME is the file HLQ.NAME, its records stored one after another,
 *     each behind a 4-byte record descriptor word (length, RDW included, in the first two bytes);
 *   - a partitioned data set is the folder HLQ.NAME with one such file per member;
 *   - the attributes of data set HLQ.NAME (DSORG RECFM LRECL BLKSIZE PRIMARY SECONDARY) are the
 *     one line of the file .HLQ.NAME beside it;
 *   - a keyed cluster (DSORG VS) is a data set whose records are kept in primary-key order; an
 *     alternate index (AX) and its path (PA) are only attribute files: a handle opened on a path
 *     walks the cluster's records in alternate-key order. Control cards (DEFINE CLUSTER, DEFINE
 *     AIX, DEFINE PATH, BLDINDEX, DELETE) make and remove them;
 *   - every data set is on the one volume STAND1; there is no enqueue, no migration, no space.
 * Errors follow the callers' protocol: the passed NativeException is cleared on entry, filled
 * with setIOException(errno, 0) and thrown; end of data is a return of -1.
 */
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define MAX_HANDLES 64
#define NAME_MAX_LEN 64
#define DIR_BLOCK 256
#define DIR_ENTRY 12
#define VOLSER "STAND1"

typedef struct {
    char dsorg[3];  /* PS, PO, or for keyed data sets VS (cluster), AX (alternate index), PA (path) */
    char recfm[3];  /* FB or VB */
    int lrecl, blksize, primary, secondary;
    int keyLength, keyOffset;          /* keyed data sets: the key of the cluster or the index */
    char base[NAME_MAX_LEN];           /* AX: its cluster; PA: its alternate index */
} Attr;

typedef struct {
    int used, dirty, writable;
    char path[4096];
    Attr attr;
    int count, cap, cursor;
    unsigned char **recs;
    int *lens;
    /* a handle on a partitioned data set without a member: its member names */
    int isDirectory;
    char (*members)[9];
    /* a handle on a keyed cluster or a path: the records in the order of its key */
    int keyed, keyOffset, keyLength, primaryOffset, primaryLength;
    int *order;
    int hasLastRead;
    unsigned char lastKey[256];
} Handle;

static Handle handles[MAX_HANDLES];

/* ---------- errors ---------- */

static void clearError(JNIEnv *env, jobject err)
{
    if (err == NULL)
        return;
    jclass cls = (*env)->GetObjectClass(env, err);
    (*env)->SetIntField(env, err, (*env)->GetFieldID(env, cls, "_errNo", "I"), 0);
    (*env)->SetIntField(env, err, (*env)->GetFieldID(env, cls, "_errNo2", "I"), 0);
    (*env)->SetBooleanField(env, err, (*env)->GetFieldID(env, cls, "_exception", "Z"), JNI_FALSE);
    (*env)->SetBooleanField(env, err, (*env)->GetFieldID(env, cls, "_internalError", "Z"), JNI_FALSE);
}

/* Fills the caller's exception with the errno and throws it; returns -1 for the C caller. */
static int fail(JNIEnv *env, jobject err, int errnum)
{
    if (err != NULL && !(*env)->ExceptionCheck(env)) {
        jclass cls = (*env)->GetObjectClass(env, err);
        jmethodID set = (*env)->GetMethodID(env, cls, "setIOException", "(II)V");
        (*env)->CallVoidMethod(env, err, set, errnum, 0);
        (*env)->Throw(env, (jthrowable) err);
    }
    return -1;
}

/* ---------- names and the catalog folder ---------- */

static const char *catalog(void)
{
    const char *dir = getenv("JRIO_CATALOG");
    return dir != NULL && *dir != '\0' ? dir : "catalog";
}

/* Copies a name from bytes padded with NULs or blanks. */
static void nameFromBytes(JNIEnv *env, jbyteArray bytes, char *name, int size)
{
    int len = bytes == NULL ? 0 : (*env)->GetArrayLength(env, bytes);
    if (len > size - 1)
        len = size - 1;
    if (len > 0)
        (*env)->GetByteArrayRegion(env, bytes, 0, len, (jbyte *) name);
    name[len] = '\0';
    for (int i = 0; i < len; i++)
        if (name[i] == '\0' || name[i] == ' ') {
            name[i] = '\0';
            break;
        }
}

static void nameFromString(JNIEnv *env, jstring s, char *name, int size)
{
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(name, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    char *blank = strchr(name, ' ');
    if (blank != NULL)
        *blank = '\0';
}

/* Splits "BASE(MEMBER)" into base and member (empty when there is none). */
static void splitName(const char *name, char *base, char *member)
{
    const char *open = strchr(name, '(');
    member[0] = '\0';
    if (open == NULL) {
        snprintf(base, NAME_MAX_LEN, "%s", name);
        return;
    }
    snprintf(base, NAME_MAX_LEN, "%.*s", (int) (open - name), name);
    snprintf(member, 9, "%.*s", (int) strcspn(open + 1, ")"), open + 1);
}

static void dataPath(const char *base, const char *member, char *path, size_t size)
{
    if (member[0] != '\0')
        snprintf(path, size, "%s/%s/%s", catalog(), base, member);
    else
        snprintf(path, size, "%s/%s", catalog(), base);
}

static int isFolder(const char *path)
{
    struct stat st;
    return stat(path, &st) == 0 && S_ISDIR(st.st_mode);
}

/* ---------- attributes ---------- */

static int readAttr(const char *base, Attr *a)
{
    char path[4096];
    snprintf(path, sizeof path, "%s/.%s", catalog(), base);
    FILE *f = fopen(path, "r");
    if (f == NULL)
        return -1;
    memset(a, 0, sizeof *a);
    int n = fscanf(f, "%2s %2s %d %d %d %d %d %d %63s", a->dsorg, a->recfm, &a->lrecl,
                   &a->blksize, &a->primary, &a->secondary, &a->keyLength, &a->keyOffset, a->base);
    fclose(f);
    if (strcmp(a->base, "-") == 0)
        a->base[0] = '\0';
    return n >= 6 ? 0 : -1;
}

static int writeAttr(const char *base, const Attr *a)
{
    char path[4096];
    snprintf(path, sizeof path, "%s/.%s", catalog(), base);
    mkdir(catalog(), 0777);
    FILE *f = fopen(path, "w");
    if (f == NULL)
        return -1;
    fprintf(f, "%s %s %d %d %d %d %d %d %s\n", a->dsorg, a->recfm, a->lrecl, a->blksize,
            a->primary, a->secondary, a->keyLength, a->keyOffset, a->base[0] != '\0' ? a->base : "-");
    return fclose(f);
}

/* ---------- records ---------- */

static void putRecord(Handle *h, const unsigned char *data, int len)
{
    if (h->cursor >= h->count) {
        if (h->count == h->cap) {
            h->cap = h->cap == 0 ? 16 : 2 * h->cap;
            h->recs = realloc(h->recs, h->cap * sizeof *h->recs);
            h->lens = realloc(h->lens, h->cap * sizeof *h->lens);
        }
        h->cursor = h->count++;
    } else {
        free(h->recs[h->cursor]);
    }
    h->recs[h->cursor] = malloc(len > 0 ? len : 1);
    memcpy(h->recs[h->cursor], data, len);
    h->lens[h->cursor] = len;
    h->cursor++;
    h->dirty = 1;
}

static int loadRecords(Handle *h)
{
    FILE *f = fopen(h->path, "rb");
    if (f == NULL)
        return -1;
    unsigned char rdw[4], data[65536];
    while (fread(rdw, 1, 4, f) == 4) {
        int len = ((rdw[0] << 8) | rdw[1]) - 4;
        if (len < 0 || fread(data, 1, len, f) != (size_t) len)
            break;
        putRecord(h, data, len);
    }
    fclose(f);
    h->cursor = 0;
    h->dirty = 0;
    return 0;
}

static int saveRecords(Handle *h)
{
    if (!h->dirty)
        return 0;
    FILE *f = fopen(h->path, "wb");
    if (f == NULL)
        return -1;
    for (int i = 0; i < h->count; i++) {
        unsigned char rdw[4] = { (h->lens[i] + 4) >> 8, (h->lens[i] + 4) & 0xFF, 0, 0 };
        fwrite(rdw, 1, 4, f);
        fwrite(h->recs[i], 1, h->lens[i], f);
    }
    h->dirty = 0;
    return fclose(f);
}

static void freeHandle(Handle *h)
{
    for (int i = 0; !h->isDirectory && i < h->count; i++)
        free(h->recs[i]);
    free(h->recs);
    free(h->lens);
    free(h->members);
    free(h->order);
    memset(h, 0, sizeof *h);
}

static Handle *handle(JNIEnv *env, jint token, jobject err)
{
    if (token < 1 || token > MAX_HANDLES || !handles[token - 1].used) {
        fail(env, err, EBADF);
        return NULL;
    }
    return &handles[token - 1];
}

/* ---------- keyed data sets ---------- */

static int isKeyed(const Attr *a)
{
    return strcmp(a->dsorg, "VS") == 0 || strcmp(a->dsorg, "AX") == 0 || strcmp(a->dsorg, "PA") == 0;
}

/* Throws one of the library's exceptions (DuplicateKeyException, ...) in place of an errno. */
static void throwRecordIO(JNIEnv *env, const char *name)
{
    char className[128];
    snprintf(className, sizeof className, "com/ibm/recordio/%s", name);
    jclass cls = (*env)->FindClass(env, className);
    if (cls != NULL)
        (*env)->Throw(env, (jthrowable) (*env)->NewObject(env, cls,
                                                         (*env)->GetMethodID(env, cls, "<init>", "()V")));
}

static const Handle *sortHandle;

static int compareByKey(const void *a, const void *b)
{
    int i = *(const int *) a, j = *(const int *) b;
    int c = memcmp(sortHandle->recs[i] + sortHandle->keyOffset,
                   sortHandle->recs[j] + sortHandle->keyOffset, sortHandle->keyLength);
    return c != 0 ? c : i - j;
}

/* Reads the cluster again (other handles may have changed it) and orders it by this handle's key. */
static void keyedReload(Handle *h)
{
    int cursor = h->cursor;
    for (int i = 0; i < h->count; i++)
        free(h->recs[i]);
    h->count = 0;
    loadRecords(h);
    h->cursor = cursor;
    free(h->order);
    h->order = malloc((h->count + 1) * sizeof *h->order);
    for (int i = 0; i < h->count; i++)
        h->order[i] = i;
    sortHandle = h;
    qsort(h->order, h->count, sizeof *h->order, compareByKey);
}

/* The position in key order of the first record whose key compares to the given one as asked:
   equal (exact) or equal or higher; -1 when there is none. */
static int findKey(Handle *h, const unsigned char *key, int length, int exact)
{
    int n = length < h->keyLength ? length : h->keyLength;
    for (int i = 0; i < h->count; i++) {
        int c = memcmp(h->recs[h->order[i]] + h->keyOffset, key, n);
        if (c == 0 || (!exact && c > 0))
            return i;
    }
    return -1;
}

/* The record whose primary key is that of the record last read, or -1. */
static int lastReadRecord(Handle *h)
{
    for (int i = 0; i < h->count; i++)
        if (memcmp(h->recs[i] + h->primaryOffset, h->lastKey, h->primaryLength) == 0)
            return i;
    return -1;
}

static void removeRecord(Handle *h, int at)
{
    free(h->recs[at]);
    memmove(h->recs + at, h->recs + at + 1, (h->count - at - 1) * sizeof *h->recs);
    memmove(h->lens + at, h->lens + at + 1, (h->count - at - 1) * sizeof *h->lens);
    h->count--;
    h->dirty = 1;
}

/* Inserts a record in primary-key order; a record with the same primary key is refused. */
static void keyedInsert(JNIEnv *env, Handle *h, const unsigned char *data, int len)
{
    keyedReload(h);
    int at = 0;
    while (at < h->count) {
        int c = memcmp(h->recs[at] + h->primaryOffset, data + h->primaryOffset, h->primaryLength);
        if (c == 0) {
            throwRecordIO(env, "DuplicateKeyException");
            return;
        }
        if (c > 0)
            break;
        at++;
    }
    int cursor = h->cursor;
    h->cursor = h->count;
    putRecord(h, data, len);  /* appended, then moved into place */
    unsigned char *rec = h->recs[h->count - 1];
    memmove(h->recs + at + 1, h->recs + at, (h->count - 1 - at) * sizeof *h->recs);
    memmove(h->lens + at + 1, h->lens + at, (h->count - 1 - at) * sizeof *h->lens);
    h->recs[at] = rec;
    h->lens[at] = len;
    h->cursor = cursor;
    saveRecords(h);
}

/* Opens a cluster, or a path over one of its alternate indexes, for keyed access. */
static int openKeyed(JNIEnv *env, jobject err, Handle *h, const char *name)
{
    Attr cluster = h->attr, index = h->attr;
    char clusterName[NAME_MAX_LEN];
    snprintf(clusterName, sizeof clusterName, "%s", name);
    if (strcmp(h->attr.dsorg, "PA") == 0) {
        if (readAttr(h->attr.base, &index) != 0 || readAttr(index.base, &cluster) != 0)
            return fail(env, err, ENOENT);
        snprintf(clusterName, sizeof clusterName, "%s", index.base);
    }
    h->keyed = 1;
    h->keyOffset = index.keyOffset;
    h->keyLength = index.keyLength;
    h->primaryOffset = cluster.keyOffset;
    h->primaryLength = cluster.keyLength;
    dataPath(clusterName, "", h->path, sizeof h->path);
    keyedReload(h);
    return 0;
}

/* ---------- partitioned data sets ---------- */

static int compareNames(const void *a, const void *b)
{
    return strcmp((const char *) a, (const char *) b);
}

/* Reads the sorted member names of a partitioned data set's folder. */
static int listFolder(const char *folder, char (**members)[9])
{
    DIR *d = opendir(folder);
    int n = 0, cap = 16;
    *members = malloc(cap * sizeof **members);
    if (d == NULL)
        return 0;
    struct dirent *e;
    while ((e = readdir(d)) != NULL) {
        if (e->d_name[0] == '.')
            continue;
        if (n == cap)
            *members = realloc(*members, (cap *= 2) * sizeof **members);
        snprintf((*members)[n++], 9, "%.8s", e->d_name);
    }
    closedir(d);
    qsort(*members, n, sizeof **members, compareNames);
    return n;
}

/* Member names are kept in the code page of the host, EBCDIC (Cp1047). */
static unsigned char toEbcdic(char c)
{
    static const char *upper = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    static const unsigned char upperCodes[] = {
        0xC1, 0xC2, 0xC3, 0xC4, 0xC5, 0xC6, 0xC7, 0xC8, 0xC9, 0xD1, 0xD2, 0xD3, 0xD4,
        0xD5, 0xD6, 0xD7, 0xD8, 0xD9, 0xE2, 0xE3, 0xE4, 0xE5, 0xE6, 0xE7, 0xE8, 0xE9 };
    const char *p = c != '\0' ? strchr(upper, c) : NULL;
    if (p != NULL)
        return upperCodes[p - upper];
    if (c >= '0' && c <= '9')
        return 0xF0 + (c - '0');
    switch (c) {
    case '@': return 0x7C;
    case '#': return 0x7B;
    case '$': return 0x5B;
    default: return 0x40;
    }
}

static void memberToEbcdic(const char *member, unsigned char *out)
{
    for (int i = 0; i < 8; i++)
        out[i] = toEbcdic(i < (int) strlen(member) ? member[i] : ' ');
}

/* ---------- NativeTrkr ---------- */

/* Usage tracking has nowhere to report to on this machine. */
JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeTrkr_trackApp(JNIEnv *env, jclass cls, jstring appName,
    jstring appId, jboolean tracing)
{
}

/* ---------- NativeSeqFile ---------- */

static int modeOption(const char *mode, const char *key)
{
    const char *p = strstr(mode, key);
    return p == NULL ? -1 : atoi(p + strlen(key));
}

JNIEXPORT jint JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_open(JNIEnv *env, jclass cls, jstring jname,
    jstring jmode, jobject err, jboolean tracing)
{
    char name[NAME_MAX_LEN * 2], mode[512], base[NAME_MAX_LEN], member[9], folder[4096];
    clearError(env, err);
    nameFromString(env, jname, name, sizeof name);
    const char *chars = (*env)->GetStringUTFChars(env, jmode, NULL);
    int j = 0;
    for (int i = 0; chars[i] != '\0' && j < (int) sizeof mode - 1; i++)
        if (chars[i] != ' ')
            mode[j++] = chars[i];
    mode[j] = '\0';
    (*env)->ReleaseStringUTFChars(env, jmode, chars);
    splitName(name, base, member);

    int slot = 0;
    while (slot < MAX_HANDLES && handles[slot].used)
        slot++;
    if (slot == MAX_HANDLES)
        return fail(env, err, EMFILE);
    Handle *h = &handles[slot];
    memset(h, 0, sizeof *h);

    int reading = mode[0] == 'r', writing = mode[0] == 'w', update = strchr(mode, '+') != NULL;
    int exists = readAttr(base, &h->attr) == 0;
    snprintf(folder, sizeof folder, "%s/%s", catalog(), base);

    if (exists && isKeyed(&h->attr)) {
        if (openKeyed(env, err, h, base) != 0)
            return -1;
        h->writable = update;
        h->used = 1;
        return slot + 1;
    }
    if (reading && member[0] == '\0' && exists && strcmp(h->attr.dsorg, "PO") == 0) {
        h->used = h->isDirectory = 1;
        h->count = listFolder(folder, &h->members);
        return slot + 1;
    }
    if (reading && !exists)
        return fail(env, err, ENOENT);
    if (!exists) {
        /* Opening for output creates the data set, or the partitioned one of a member. */
        snprintf(h->attr.dsorg, 3, "%s", member[0] != '\0' ? "PO" : "PS");
        snprintf(h->attr.recfm, 3, "FB");
        h->attr.lrecl = 80;
        h->attr.blksize = 800;
    }
    const char *recfm = strstr(mode, "recfm=");
    if (!reading && recfm != NULL && (recfm[6] == 'f' || recfm[6] == 'v'))
        snprintf(h->attr.recfm, 3, "%s", recfm[6] == 'f' ? "FB" : "VB");
    if (!reading && modeOption(mode, "lrecl=") > 0)
        h->attr.lrecl = modeOption(mode, "lrecl=");
    if (!reading && modeOption(mode, "blksize=") > 0)
        h->attr.blksize = modeOption(mode, "blksize=");
    if (!reading && (writeAttr(base, &h->attr) != 0
                     || (member[0] != '\0' && !isFolder(folder) && mkdir(folder, 0777) != 0)))
        return fail(env, err, errno);

    dataPath(base, member, h->path, sizeof h->path);
    if (writing) {
        h->dirty = 1;  /* "w" starts the data set empty */
    } else if (loadRecords(h) != 0 && reading) {
        return fail(env, err, ENOENT);
    }
    if (mode[0] == 'a')
        h->cursor = h->count;
    h->writable = !reading || update;
    h->used = 1;
    if (h->dirty && saveRecords(h) != 0) {
        int e = errno;
        freeHandle(h);
        return fail(env, err, e);
    }
    return slot + 1;
}

JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_close(JNIEnv *env, jclass cls, jint token,
    jobject err, jboolean tracing)
{
    clearError(env, err);
    Handle *h = handle(env, token, err);
    if (h == NULL)
        return;
    int rc = saveRecords(h);
    freeHandle(h);
    if (rc != 0)
        fail(env, err, errno);
}

JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_fflush(JNIEnv *env, jclass cls, jint token,
    jobject err, jboolean tracing)
{
    clearError(env, err);
    Handle *h = handle(env, token, err);
    if (h != NULL && saveRecords(h) != 0)
        fail(env, err, errno);
}

JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_seek(JNIEnv *env, jclass cls, jint token,
    jint recordNo, jobject err, jboolean tracing)
{
    clearError(env, err);
    Handle *h = handle(env, token, err);
    if (h == NULL)
        return;
    if (recordNo < 0 || recordNo > h->count)
        fail(env, err, EINVAL);
    else
        h->cursor = recordNo;
}

JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_positionCursorBeforeFirst(JNIEnv *env, jclass cls,
    jint token, jobject err, jboolean tracing)
{
    clearError(env, err);
    Handle *h = handle(env, token, err);
    if (h != NULL)
        h->cursor = 0;
}

JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_positionCursorAfterLast(JNIEnv *env, jclass cls,
    jint token, jobject err, jboolean tracing)
{
    clearError(env, err);
    Handle *h = handle(env, token, err);
    if (h != NULL)
        h->cursor = h->count;
}

JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_positionCursorNext(JNIEnv *env, jclass cls,
    jint token, jobject err, jboolean tracing)
{
    clearError(env, err);
    Handle *h = handle(env, token, err);
    if (h == NULL)
        return;
    if (h->cursor >= h->count)
        fail(env, err, EINVAL);
    else
        h->cursor++;
}

JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_positionCursorPrevious(JNIEnv *env, jclass cls,
    jint token, jobject err, jboolean tracing)
{
    clearError(env, err);
    Handle *h = handle(env, token, err);
    if (h == NULL)
        return;
    if (h->cursor <= 0)
        fail(env, err, EINVAL);
    else
        h->cursor--;
}

/* The next 256-byte directory block of a partitioned data set: a 2-byte count of the bytes used,
   then entries of an 8-byte name, a 3-byte TTR and an information byte, ended by a name of all
   0xFF. The cursor counts the entries already given. */
static int readDirectoryBlock(Handle *h, unsigned char *block)
{
    if (h->cursor > h->count)
        return -1;
    memset(block, 0, DIR_BLOCK);
    int used = 2;
    while (used + DIR_ENTRY <= DIR_BLOCK && h->cursor <= h->count) {
        if (h->cursor == h->count)
            memset(block + used, 0xFF, 8);
        else
            memberToEbcdic(h->members[h->cursor], block + used);
        block[used + 10] = (unsigned char) (h->cursor + 1);  /* TTR: the entry's number */
        used += DIR_ENTRY;
        h->cursor++;
    }
    block[0] = used >> 8;
    block[1] = used & 0xFF;
    return DIR_BLOCK;
}

JNIEXPORT jint JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_readNext(JNIEnv *env, jclass cls, jbyteArray buf,
    jint token, jint checkToken, jobject err, jboolean tracing)
{
    clearError(env, err);
    Handle *h = handle(env, token, err);
    if (h == NULL)
        return -1;
    int size = (*env)->GetArrayLength(env, buf);
    if (h->isDirectory) {
        unsigned char block[DIR_BLOCK];
        int rc = readDirectoryBlock(h, block);
        if (rc > 0)
            (*env)->SetByteArrayRegion(env, buf, 0, size < rc ? size : rc, (jbyte *) block);
        return rc;
    }
    if (h->keyed)
        keyedReload(h);
    if (h->cursor >= h->count)
        return -1;
    int at = h->keyed ? h->order[h->cursor] : h->cursor;
    int len = h->lens[at];
    (*env)->SetByteArrayRegion(env, buf, 0, len < size ? len : size, (jbyte *) h->recs[at]);
    if (h->keyed) {
        memcpy(h->lastKey, h->recs[at] + h->primaryOffset, h->primaryLength);
        h->hasLastRead = 1;
    }
    h->cursor++;
    return len;
}

JNIEXPORT jint JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_readNextBlock(JNIEnv *env, jclass cls,
    jbyteArray buf, jint token, jint checkToken, jobject err, jboolean tracing)
{
    clearError(env, err);
    Handle *h = handle(env, token, err);
    if (h == NULL)
        return -1;
    if (h->cursor >= h->count)
        return -1;
    int size = (*env)->GetArrayLength(env, buf);
    int limit = h->attr.blksize > 0 && h->attr.blksize < size ? h->attr.blksize : size;
    unsigned char *block = calloc(size, 1);
    int used = 0;
    if (strcmp(h->attr.recfm, "VB") == 0) {
        /* BDW, then each record behind its RDW, as many as fit */
        used = 4;
        while (h->cursor < h->count && (used == 4 || used + 4 + h->lens[h->cursor] <= limit)) {
            int len = h->lens[h->cursor];
            if (used + 4 + len > size)
                break;
            block[used] = (len + 4) >> 8;
            block[used + 1] = (len + 4) & 0xFF;
            memcpy(block + used + 4, h->recs[h->cursor++], len);
            used += 4 + len;
        }
        block[0] = used >> 8;
        block[1] = used & 0xFF;
    } else {
        /* whole records of LRECL bytes, as many as fit */
        int lrecl = h->attr.lrecl;
        while (h->cursor < h->count && used + lrecl <= (used == 0 ? size : limit)) {
            int len = h->lens[h->cursor] < lrecl ? h->lens[h->cursor] : lrecl;
            memcpy(block + used, h->recs[h->cursor++], len);
            used += lrecl;
        }
    }
    (*env)->SetByteArrayRegion(env, buf, 0, used, (jbyte *) block);
    free(block);
    return used;
}

static void writeRecords(JNIEnv *env, jbyteArray buf, jint token, jobject err, int blocked)
{
    clearError(env, err);
    Handle *h = handle(env, token, err);
    if (h == NULL)
        return;
    if (!h->writable) {
        fail(env, err, EBADF);
        return;
    }
    int size = (*env)->GetArrayLength(env, buf);
    unsigned char *data = malloc(size > 0 ? size : 1);
    (*env)->GetByteArrayRegion(env, buf, 0, size, (jbyte *) data);
    if (blocked == 'V') {
        int end = (data[0] << 8) | data[1];
        for (int at = 4; at + 4 <= end && at + 4 <= size;) {
            int len = ((data[at] << 8) | data[at + 1]) - 4;
            putRecord(h, data + at + 4, len);
            at += 4 + len;
        }
    } else if (blocked == 'F') {
        for (int at = 0; at + h->attr.lrecl <= size; at += h->attr.lrecl)
            putRecord(h, data + at, h->attr.lrecl);
    } else if (h->keyed) {
        keyedInsert(env, h, data, size);
    } else {
        putRecord(h, data, size);
    }
    free(data);
}

JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_write(JNIEnv *env, jclass cls, jbyteArray buf,
    jint token, jint checkToken, jobject err, jboolean tracing)
{
    writeRecords(env, buf, token, err, 0);
}

JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_writeBlock(JNIEnv *env, jclass cls,
    jbyteArray buf, jint token, jint checkToken, jobject err, jboolean tracing)
{
    writeRecords(env, buf, token, err, 'F');
}

JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_writeBlockVb(JNIEnv *env, jclass cls,
    jbyteArray buf, jint token, jint checkToken, jobject err, jboolean tracing)
{
    writeRecords(env, buf, token, err, 'V');
}

JNIEXPORT jint JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_delete(JNIEnv *env, jclass cls,
    jbyteArray nameBytes, jobject err, jboolean tracing)
{
    char name[NAME_MAX_LEN * 2], base[NAME_MAX_LEN], member[9], path[4096], attrPath[4096];
    clearError(env, err);
    nameFromBytes(env, nameBytes, name, sizeof name);
    splitName(name, base, member);
    dataPath(base, member, path, sizeof path);
    int rc = isFolder(path) ? rmdir(path) : unlink(path);
    if (rc != 0)
        return fail(env, err, errno);
    if (member[0] == '\0') {
        snprintf(attrPath, sizeof attrPath, "%s/.%s", catalog(), base);
        unlink(attrPath);
    }
    return 0;
}

JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_rename(JNIEnv *env, jclass cls,
    jbyteArray fromBytes, jbyteArray toBytes, jobject err, jboolean tracing)
{
    char from[NAME_MAX_LEN * 2], to[NAME_MAX_LEN * 2], fromBase[NAME_MAX_LEN], toBase[NAME_MAX_LEN],
        fromMember[9], toMember[9], fromPath[4096], toPath[4096];
    clearError(env, err);
    nameFromBytes(env, fromBytes, from, sizeof from);
    nameFromBytes(env, toBytes, to, sizeof to);
    splitName(from, fromBase, fromMember);
    splitName(to, toBase, toMember);
    dataPath(fromBase, fromMember, fromPath, sizeof fromPath);
    dataPath(toBase, toMember, toPath, sizeof toPath);
    if (access(toPath, F_OK) == 0 || rename(fromPath, toPath) != 0) {
        fail(env, err, errno != 0 ? errno : EEXIST);
        return;
    }
    if (fromMember[0] == '\0') {
        snprintf(fromPath, sizeof fromPath, "%s/.%s", catalog(), fromBase);
        snprintf(toPath, sizeof toPath, "%s/.%s", catalog(), toBase);
        rename(fromPath, toPath);
    }
}

JNIEXPORT jbyteArray JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_strerror(JNIEnv *env, jclass cls, jint errNo,
    jobject err, jboolean tracing)
{
    const char *text = strerror(errNo);
    jbyteArray result = (*env)->NewByteArray(env, strlen(text));
    (*env)->SetByteArrayRegion(env, result, 0, strlen(text), (const jbyte *) text);
    return result;
}

JNIEXPORT jint JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_getErrChkToken(JNIEnv *env, jclass cls,
    jboolean tracing)
{
    return 0x4A52494F;
}

/* There is no enqueue here: the data set's own name is what open is given. */
JNIEXPORT jstring JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_enq(JNIEnv *env, jclass cls, jstring dsn,
    jstring ddname, jstring mode, jint blksize, jint lrecl, jobject err, jboolean tracing)
{
    clearError(env, err);
    return dsn;
}

JNIEXPORT jint JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_deq(JNIEnv *env, jclass cls, jstring dsn,
    jstring ddname, jint accessType, jobject err, jboolean tracing)
{
    clearError(env, err);
    return 0;
}

/* Allocates a data set (partitioned when it has directory blocks); 0 when allocated. */
JNIEXPORT jint JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeSeqFile_dsalloc(JNIEnv *env, jclass cls, jstring jdsn,
    jstring model, jstring allocType, jint primary, jint secondary, jint dirBlocks, jstring jrecfm,
    jint blksize, jint lrecl, jstring rlse, jobject err, jboolean tracing)
{
    char dsn[NAME_MAX_LEN], recfm[8], path[4096];
    Attr attr;
    clearError(env, err);
    nameFromString(env, jdsn, dsn, sizeof dsn);
    nameFromString(env, jrecfm, recfm, sizeof recfm);
    if (readAttr(dsn, &attr) == 0)
        return 4;  /* already allocated */
    memset(&attr, 0, sizeof attr);
    snprintf(attr.dsorg, 3, "%s", dirBlocks > 0 ? "PO" : "PS");
    snprintf(attr.recfm, 3, "%s", recfm[0] == 'V' || recfm[0] == 'v' ? "VB" : "FB");
    attr.lrecl = lrecl;
    attr.blksize = blksize;
    attr.primary = primary;
    attr.secondary = secondary;
    dataPath(dsn, "", path, sizeof path);
    if (writeAttr(dsn, &attr) != 0)
        return fail(env, err, errno);
    if (dirBlocks > 0) {
        if (mkdir(path, 0777) != 0)
            return fail(env, err, errno);
    } else {
        FILE *f = fopen(path, "wb");
        if (f == NULL)
            return fail(env, err, errno);
        fclose(f);
    }
    return 0;
}

/* ---------- NativeVtoc ---------- */

/* attr: 0 partitioned, 1 PO, 2 keyed (what the callers' "VSAM" existence check reads), 3 RECFM F,
   4 RECFM V, 5 BLKSIZE, 6 LRECL, 7 spanned. The data set exists when the volume serial is set; a
   member name answers for its data set. length: the bytes of records that the data set (for a
   member name, the member) holds. */
JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeVtoc_getDSAttr(JNIEnv *env, jclass cls,
    jbyteArray nameBytes, jintArray attributes, jbyteArray volser, jintArray stats,
    jlongArray length, jobject err, jboolean tracing)
{
    char name[NAME_MAX_LEN * 2], base[NAME_MAX_LEN], member[9];
    Attr a;
    clearError(env, err);
    nameFromBytes(env, nameBytes, name, sizeof name);
    splitName(name, base, member);
    if (readAttr(base, &a) != 0)
        return;
    int po = strcmp(a.dsorg, "PO") == 0, v = strcmp(a.recfm, "VB") == 0;
    jint values[8] = { po, po, isKeyed(&a), !v, v, a.blksize, a.lrecl, 0 };
    (*env)->SetIntArrayRegion(env, attributes, 0, 8, values);
    (*env)->SetByteArrayRegion(env, volser, 0, 6, (const jbyte *) VOLSER);
    Handle h;
    memset(&h, 0, sizeof h);
    dataPath(base, member, h.path, sizeof h.path);
    jlong bytes = 0;
    if (!isFolder(h.path) && loadRecords(&h) == 0)
        for (int i = 0; i < h.count; i++)
            bytes += h.lens[i];
    freeHandle(&h);
    (*env)->SetLongArrayRegion(env, length, 0, 1, &bytes);
}

/* ---------- NativeCatalog ---------- */

/* The catalog's data set names in order (attribute files name them). */
static int catalogNames(char (**names)[NAME_MAX_LEN])
{
    DIR *d = opendir(catalog());
    int n = 0, cap = 64;
    *names = malloc(cap * sizeof **names);
    if (d == NULL)
        return 0;
    struct dirent *e;
    while ((e = readdir(d)) != NULL) {
        if (e->d_name[0] != '.' || e->d_name[1] == '\0' || e->d_name[1] == '.')
            continue;
        if (n == cap)
            *names = realloc(*names, (cap *= 2) * sizeof **names);
        snprintf((*names)[n++], NAME_MAX_LEN, "%s", e->d_name + 1);
    }
    closedir(d);
    qsort(*names, n, sizeof **names, compareNames);
    return n;
}

static jbyteArray newBytes(JNIEnv *env, const unsigned char *data, int len)
{
    jbyteArray result = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, result, 0, len, (const jbyte *) data);
    return result;
}

/* Up to max high-level qualifiers after the key, each 8 bytes padded with blanks. */
JNIEXPORT jbyteArray JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeCatalog_listHighLevelQualifiers(JNIEnv *env, jclass cls,
    jbyteArray keyBytes, jint max, jobject err, jboolean tracing)
{
    char key[16], (*names)[NAME_MAX_LEN];
    clearError(env, err);
    nameFromBytes(env, keyBytes, key, sizeof key);
    int n = catalogNames(&names), count = 0;
    unsigned char *out = malloc(n * 8 + 1);
    char last[9] = "";
    for (int i = 0; i < n && count < max; i++) {
        char hlq[9];
        snprintf(hlq, sizeof hlq, "%.*s", (int) strcspn(names[i], "."), names[i]);
        if (strcmp(hlq, key) <= 0 || strcmp(hlq, last) == 0)
            continue;
        memset(out + count * 8, ' ', 8);
        memcpy(out + count * 8, hlq, strlen(hlq));
        strcpy(last, hlq);
        count++;
    }
    jbyteArray result = newBytes(env, out, count * 8);
    free(out);
    free(names);
    return result;
}

/* Up to batch entries for the data sets of one level after prevName: a 2-byte header whose
   second byte is the type, then the 44-byte name padded with blanks (210 bytes when detailed). */
JNIEXPORT jbyteArray JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeCatalog_getDataSetControlBlockBytesForLevel(JNIEnv *env,
    jclass cls, jbyteArray levelBytes, jbyteArray prevBytes, jint batch, jboolean detailed,
    jobject err, jboolean tracing)
{
    char level[16], prev[NAME_MAX_LEN], (*names)[NAME_MAX_LEN], path[4096];
    clearError(env, err);
    nameFromBytes(env, levelBytes, level, sizeof level);
    nameFromBytes(env, prevBytes, prev, sizeof prev);
    int n = catalogNames(&names), count = 0, size = detailed ? 210 : 46;
    unsigned char *out = calloc(n * size + 1, 1);
    size_t levelLength = strlen(level);
    for (int i = 0; i < n && count < batch; i++) {
        if (strncmp(names[i], level, levelLength) != 0 || names[i][levelLength] != '.'
            || strcmp(names[i], prev) <= 0)
            continue;
        unsigned char *entry = out + count++ * size;
        dataPath(names[i], "", path, sizeof path);
        Attr a;
        entry[1] = isFolder(path) ? 0x97 : readAttr(names[i], &a) == 0 && isKeyed(&a) ? 0xA5 : 0xA2;
        memset(entry + 2, ' ', 44);
        memcpy(entry + 2, names[i], strlen(names[i]));
    }
    jbyteArray result = newBytes(env, out, count * size);
    free(out);
    free(names);
    return result;
}

/* ---------- NativePdsDirectory ---------- */

/* The member names of the partitioned data set open on the handle, 8 bytes each in EBCDIC. */
JNIEXPORT jbyteArray JNICALL
Java_com_ibm_recordio_os390nonvsam_NativePdsDirectory_listMembers(JNIEnv *env, jclass cls,
    jint token, jobject err, jboolean tracing)
{
    clearError(env, err);
    Handle *h = handle(env, token, err);
    if (h == NULL || !h->isDirectory)
        return NULL;
    unsigned char *out = malloc(h->count * 8 + 1);
    for (int i = 0; i < h->count; i++)
        memberToEbcdic(h->members[i], out + i * 8);
    jbyteArray result = newBytes(env, out, h->count * 8);
    free(out);
    return result;
}

/* ---------- NativeKeyFile ---------- */

JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390vsam_NativeKeyFile_verify(JNIEnv *env, jclass cls, jbyteArray fileName,
    jobject err, jboolean tracing)
{
    clearError(env, err);
}

JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390vsam_NativeKeyFile_clearError(JNIEnv *env, jclass cls, jint token,
    jobject err, jboolean tracing)
{
    clearError(env, err);
}

static Handle *keyedHandle(JNIEnv *env, jint token, jobject err)
{
    clearError(env, err);
    Handle *h = handle(env, token, err);
    if (h != NULL && !h->keyed) {
        fail(env, err, EINVAL);
        return NULL;
    }
    if (h != NULL)
        keyedReload(h);
    return h;
}

JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390vsam_NativeKeyFile_positionCursorBeforeFirstKey(JNIEnv *env, jclass cls,
    jint token, jint checkToken, jobject err, jboolean tracing)
{
    Handle *h = keyedHandle(env, token, err);
    if (h != NULL) {
        h->cursor = 0;
        h->hasLastRead = 0;
    }
}

/* Positions at the last record, so that the next read gives it. */
JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390vsam_NativeKeyFile_positionCursorAfterLastKey(JNIEnv *env, jclass cls,
    jint token, jint checkToken, jobject err, jboolean tracing)
{
    Handle *h = keyedHandle(env, token, err);
    if (h != NULL) {
        h->cursor = h->count > 0 ? h->count - 1 : 0;
        h->hasLastRead = 0;
    }
}

static jint positionAtKey(JNIEnv *env, jint token, jbyteArray key, jobject err, int exact)
{
    Handle *h = keyedHandle(env, token, err);
    if (h == NULL)
        return -1;
    unsigned char bytes[256];
    int length = (*env)->GetArrayLength(env, key);
    if (length > (int) sizeof bytes)
        length = sizeof bytes;
    (*env)->GetByteArrayRegion(env, key, 0, length, (jbyte *) bytes);
    int at = findKey(h, bytes, length, exact);
    if (at < 0)
        return -1;
    h->cursor = at;
    h->hasLastRead = 0;
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_ibm_recordio_os390vsam_NativeKeyFile_positionCursorEquKeyForward(JNIEnv *env, jclass cls,
    jint token, jbyteArray key, jint checkToken, jobject err, jboolean tracing)
{
    return positionAtKey(env, token, key, err, 1);
}

JNIEXPORT jint JNICALL
Java_com_ibm_recordio_os390vsam_NativeKeyFile_positionCursorGeEquKey(JNIEnv *env, jclass cls,
    jint token, jbyteArray key, jint checkToken, jobject err, jboolean tracing)
{
    return positionAtKey(env, token, key, err, 0);
}

/* The record last read on the handle, which an update or delete acts on; -1 after throwing. */
static int recordLastRead(JNIEnv *env, Handle *h)
{
    int at = h->hasLastRead ? lastReadRecord(h) : -1;
    if (at < 0)
        throwRecordIO(env, "MissingPriorReadException");
    return at;
}

JNIEXPORT jint JNICALL
Java_com_ibm_recordio_os390vsam_NativeKeyFile_delete(JNIEnv *env, jclass cls, jint token,
    jint checkToken, jobject err, jboolean tracing)
{
    Handle *h = keyedHandle(env, token, err);
    if (h == NULL)
        return -1;
    if (!h->writable)
        return fail(env, err, EBADF);
    int at = recordLastRead(env, h);
    if (at < 0)
        return -1;
    removeRecord(h, at);
    h->hasLastRead = 0;
    if (h->cursor > 0)
        h->cursor--;
    return saveRecords(h) == 0 ? 0 : fail(env, err, errno);
}

JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390vsam_NativeKeyFile_update(JNIEnv *env, jclass cls, jint token,
    jbyteArray record, jint checkToken, jobject err, jboolean tracing)
{
    Handle *h = keyedHandle(env, token, err);
    if (h == NULL)
        return;
    if (!h->writable) {
        fail(env, err, EBADF);
        return;
    }
    int at = recordLastRead(env, h);
    if (at < 0)
        return;
    int len = (*env)->GetArrayLength(env, record);
    unsigned char *data = malloc(len > 0 ? len : 1);
    (*env)->GetByteArrayRegion(env, record, 0, len, (jbyte *) data);
    if (memcmp(data + h->primaryOffset, h->lastKey, h->primaryLength) != 0) {
        throwRecordIO(env, "IllegalKeyChangeException");
    } else {
        int cursor = h->cursor;
        h->cursor = at;
        putRecord(h, data, len);
        h->cursor = cursor;
        h->hasLastRead = 0;
        if (saveRecords(h) != 0)
            fail(env, err, errno);
    }
    free(data);
}

/* The text inside "KEYWORD(...)" of a control statement, or "" */
static void parameter(const char *statement, const char *keyword, char *out, int size)
{
    const char *p = strstr(statement, keyword);
    out[0] = '\0';
    if (p != NULL)
        snprintf(out, size, "%.*s", (int) strcspn(p + strlen(keyword), ")"), p + strlen(keyword));
}

static int deleteKeyed(const char *name)
{
    char path[4096], (*names)[NAME_MAX_LEN];
    Attr a, other;
    if (readAttr(name, &a) != 0 || !isKeyed(&a))
        return 8;
    /* A cluster takes its alternate indexes along, and an alternate index its paths. */
    int n = catalogNames(&names);
    for (int i = 0; i < n; i++)
        if (readAttr(names[i], &other) == 0 && isKeyed(&other) && strcmp(other.base, name) == 0)
            deleteKeyed(names[i]);
    free(names);
    dataPath(name, "", path, sizeof path);
    unlink(path);
    snprintf(path, sizeof path, "%s/.%s", catalog(), name);
    unlink(path);
    return 0;
}

/* Runs one control statement; returns its condition code. */
static int runStatement(const char *statement)
{
    char verb[16] = "", object[NAME_MAX_LEN] = "", name[NAME_MAX_LEN], related[NAME_MAX_LEN], keys[32],
        sizes[32];
    Attr a, base;
    sscanf(statement, "%15s %63s", verb, object);
    memset(&a, 0, sizeof a);
    snprintf(a.recfm, 3, "FB");
    parameter(statement, "NAME(", name, sizeof name);
    parameter(statement, "KEYS(", keys, sizeof keys);
    sscanf(keys, "%d%*[ ,]%d", &a.keyLength, &a.keyOffset);
    if (strcmp(verb, "DELETE") == 0)
        return deleteKeyed(object);
    if (strcmp(verb, "BLDINDEX") == 0) {
        /* the alternate order is taken from the cluster whenever a path is read */
        parameter(statement, "INDATASET(", name, sizeof name);
        parameter(statement, "OUTDATASET(", related, sizeof related);
        return readAttr(name, &base) == 0 && readAttr(related, &a) == 0 ? 0 : 8;
    }
    if (strcmp(verb, "DEFINE") != 0 || name[0] == '\0')
        return 12;
    if (readAttr(name, &base) == 0)
        return 12;  /* already defined */
    if (strcmp(object, "CLUSTER") == 0) {
        parameter(statement, "RECORDSIZE(", sizes, sizeof sizes);
        int average = 0;
        sscanf(sizes, "%d%*[ ,]%d", &average, &a.lrecl);
        snprintf(a.dsorg, 3, "VS");
        a.blksize = a.lrecl;
        char path[4096];
        dataPath(name, "", path, sizeof path);
        FILE *f = writeAttr(name, &a) == 0 ? fopen(path, "wb") : NULL;
        if (f == NULL)
            return 12;
        fclose(f);
        return 0;
    }
    if (strcmp(object, "AIX") == 0) {
        parameter(statement, "RELATE(", related, sizeof related);
        snprintf(a.dsorg, 3, "AX");
    } else if (strcmp(object, "PATH") == 0) {
        parameter(statement, "PATHENTRY(", related, sizeof related);
        snprintf(a.dsorg, 3, "PA");
    } else {
        return 12;
    }
    if (readAttr(related, &base) != 0 || !isKeyed(&base))
        return 8;
    if (a.keyLength == 0) {
        a.keyLength = base.keyLength;
        a.keyOffset = base.keyOffset;
    }
    a.lrecl = a.blksize = base.lrecl;
    snprintf(a.base, NAME_MAX_LEN, "%s", related);
    return writeAttr(name, &a) == 0 ? 0 : 12;
}

/* Runs 80-byte control cards. A card ending in "-" continues on the next; a statement ends with
   the first card that does not. Returns the highest condition code. */
JNIEXPORT jint JNICALL
Java_com_ibm_recordio_os390vsam_NativeKeyFile_invokeIdcams(JNIEnv *env, jclass cls,
    jbyteArray cards, jobject err, jboolean tracing)
{
    clearError(env, err);
    int size = (*env)->GetArrayLength(env, cards), highest = 0;
    char *text = malloc(size + 1), statement[4096] = "";
    (*env)->GetByteArrayRegion(env, cards, 0, size, (jbyte *) text);
    for (int at = 0; at + 80 <= size; at += 80) {
        char card[81];
        memcpy(card, text + at, 80);
        card[80] = '\0';
        int end = 80;
        while (end > 0 && (card[end - 1] == ' ' || card[end - 1] == '\0'))
            end--;
        int continued = end > 0 && card[end - 1] == '-';
        card[continued ? end - 1 : end] = '\0';
        strncat(statement, card, sizeof statement - strlen(statement) - 2);
        strcat(statement, " ");
        if (!continued) {
            if (strspn(statement, " ") != strlen(statement)) {
                int rc = runStatement(statement + strspn(statement, " "));
                if (rc > highest)
                    highest = rc;
            }
            statement[0] = '\0';
        }
    }
    free(text);
    return highest;
}
