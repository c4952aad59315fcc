#include <jni.h>

/* ErPaoShouActivity.GetEPSignature: fetches the package's signature through the activity's getSignature() */
JNIEXPORT void JNICALL
Java_com_torteno_erzhanjuji_ErPaoShouActivity_GetEPSignature(JNIEnv *env, jobject thiz)
{
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID getSignature = (*env)->GetMethodID(env, cls, "getSignature", "()Ljava/lang/String;");

	(*env)->CallObjectMethod(env, thiz, getSignature);
}
