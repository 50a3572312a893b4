/*
 * Stand-in for library "status", which reports the crypto hardware (adapters, assists, the
 * crypto service) into TableObject's static Is*Present flags. There is no crypto hardware on
 * this machine: this plain stand-in reports none present and leaves every flag false.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_ibm_crypto_ibmjcehybrid_provider_CCVTStatus_SetupCardInformation(JNIEnv *env, jobject self,
    jobject theCardInformation)
{
}
