/* The native address library that BaseApplication loads: xaddr() is the server's API root,
 * xBaseAddr() the site root. Each reads a Java system property and falls back to the
 * stand-in server's default address on this machine. */
#include <jni.h>

static jstring setting(JNIEnv *env, const char *key, const char *fallback) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    if (sys != NULL) {
        jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty",
                "(Ljava/lang/String;)Ljava/lang/String;");
        if (gp != NULL) {
            jobject val = (*env)->CallStaticObjectMethod(env, sys, gp, (*env)->NewStringUTF(env, key));
            if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
            else if (val != NULL) return (jstring) val;
        }
    }
    return (*env)->NewStringUTF(env, fallback);
}

JNIEXPORT jstring JNICALL
Java_com_torsalia_BaseApplication_xaddr(JNIEnv *env, jobject self) {
    return setting(env, "torsalia.xaddr", "http://127.0.0.1:8080/api/");
}

JNIEXPORT jstring JNICALL
Java_com_torsalia_BaseApplication_xBaseAddr(JNIEnv *env, jobject self) {
    return setting(env, "torsalia.xbaseaddr", "http://127.0.0.1:8080/");
}
