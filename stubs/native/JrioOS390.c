/*
 * Stand-in for the operating system's data-set services behind library JrioOS390 (record I/O's
 * os390nonvsam and os390vsam front ends). Those services are not on this machine; this plain
 * stand-in gives the callers what they need on local files.
 */
#include <jni.h>

/* NativeTrkr.trackApp: usage tracking has nowhere to report to on this machine. */
JNIEXPORT void JNICALL
Java_com_ibm_recordio_os390nonvsam_NativeTrkr_trackApp(JNIEnv *env, jclass cls, jstring appName,
    jstring appId, jboolean tracing)
{
}
