/* Stand-in for the game's native library, which hands the results on to the Lua scripts (a host,
 * not rebuilt here): each native method prints its name and the string that it received. */
#include <jni.h>
#include <stdio.h>

static void print(JNIEnv *env, const char *method, jstring text)
{
	const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
	printf("%s(%s)\n", method, chars);
	fflush(stdout);
	(*env)->ReleaseStringUTFChars(env, text, chars);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_ImageCrop_onImageSaved(JNIEnv *env, jclass cls, jstring filename)
{
	print(env, "onImageSaved", filename);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_MyLocationListener_LocationResult(JNIEnv *env, jclass cls, jstring result)
{
	print(env, "LocationResult", result);
}
