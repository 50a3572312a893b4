/*
 * Stand-in for the operating system's security server behind library SecurityServices
 * (com.ibm.os390.security). The security server is not on this machine: this plain stand-in
 * answers from the local user and group database where it can, and otherwise as a system with
 * no security server would (inactive; no profile for any resource; no authentication).
 */
#include <jni.h>
#include <grp.h>
#include <pwd.h>
#include <stdlib.h>
#include <sys/types.h>
#include <unistd.h>

static jobject platformReturned(JNIEnv *env, const char *stringRet)
{
    jclass cls = (*env)->FindClass(env, "com/ibm/os390/security/PlatformReturned");
    if (cls == NULL)
        return NULL;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>",
        "(ZIILjava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V");
    if (init == NULL)
        return NULL;
    jstring sRet = (*env)->NewStringUTF(env, stringRet);
    return (*env)->NewObject(env, cls, init, JNI_FALSE, 0, 0, NULL, sRet, NULL);
}

JNIEXPORT jstring JNICALL
Java_com_ibm_os390_security_PlatformThread_getUserName(JNIEnv *env, jclass cls)
{
    struct passwd *pw = getpwuid(geteuid());
    return pw == NULL ? NULL : (*env)->NewStringUTF(env, pw->pw_name);
}

JNIEXPORT jboolean JNICALL
Java_com_ibm_os390_security_PlatformUser_isUserInGroup(JNIEnv *env, jclass cls,
    jstring userName, jstring groupName)
{
    if (userName == NULL || groupName == NULL)
        return JNI_FALSE;
    const char *user = (*env)->GetStringUTFChars(env, userName, NULL);
    const char *group = (*env)->GetStringUTFChars(env, groupName, NULL);
    jboolean found = JNI_FALSE;
    struct passwd *pw = getpwnam(user);
    struct group *gr = getgrnam(group);
    if (pw != NULL && gr != NULL) {
        gid_t wanted = gr->gr_gid;
        int count = 0;
        getgrouplist(user, pw->pw_gid, NULL, &count);
        gid_t *groups = malloc((count + 1) * sizeof(gid_t));
        if (groups != NULL && getgrouplist(user, pw->pw_gid, groups, &count) >= 0) {
            for (int i = 0; i < count; i++)
                if (groups[i] == wanted)
                    found = JNI_TRUE;
        }
        free(groups);
    }
    (*env)->ReleaseStringUTFChars(env, userName, user);
    (*env)->ReleaseStringUTFChars(env, groupName, group);
    return found;
}

JNIEXPORT jboolean JNICALL
Java_com_ibm_os390_security_PlatformSecurityServer_isActive(JNIEnv *env, jclass cls)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_ibm_os390_security_PlatformSecurityServer_resourceTypeIsActive(JNIEnv *env, jclass cls,
    jstring resourceType)
{
    return JNI_FALSE;
}

JNIEXPORT jobject JNICALL
Java_com_ibm_os390_security_PlatformAccessControl_checkPermission__Ljava_lang_String_2Ljava_lang_String_2I(
    JNIEnv *env, jclass cls, jstring resourceClass, jstring resourceName, jint accessLevel)
{
    return platformReturned(env, "FD_NOTFND");
}

JNIEXPORT jobject JNICALL
Java_com_ibm_os390_security_PlatformAccessControl_checkPermission__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2I(
    JNIEnv *env, jclass cls, jstring resourceClass, jstring resourceName, jstring userName,
    jint accessLevel)
{
    return platformReturned(env, "FD_NOTFND");
}

JNIEXPORT jobject JNICALL
Java_com_ibm_os390_security_PlatformUser_changePassword(JNIEnv *env, jclass cls,
    jstring userName, jstring oldPassword, jstring newPassword)
{
    return platformReturned(env, "FD_NPERM");
}

JNIEXPORT jobject JNICALL
Java_com_ibm_os390_security_PlatformUser_authenticate(JNIEnv *env, jclass cls,
    jstring userName, jstring password)
{
    return platformReturned(env, "FD_NPERM");
}
