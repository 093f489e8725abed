#include <jni.h>
#include <cstring>
#include <string>
#include <vector>

// The waste items that the app looks up: a title and its type, as Item.getTypeTxt reads it
// (0 干垃圾, 1 可回收物, 2 湿垃圾, 3 有害垃圾).
struct Waste {
    const char *title;
    int type;
};

static const Waste kItems[] = {
        {"烟头", 0},     {"用过的纸巾", 0}, {"陶瓷碗", 0},   {"猫砂", 0},     {"大骨头", 0},
        {"塑料瓶", 1},   {"旧报纸", 1},     {"玻璃瓶", 1},   {"易拉罐", 1},   {"纸箱", 1},
        {"旧衣服", 1},   {"剩菜剩饭", 2},   {"果皮", 2},     {"菜叶", 2},     {"蛋壳", 2},
        {"茶叶渣", 2},   {"废电池", 3},     {"过期药品", 3}, {"荧光灯管", 3}, {"油漆桶", 3},
        {"水银温度计", 3},
};

extern "C" JNIEXPORT jstring JNICALL
Java_run_dude_recycling_MainActivity_stringFromJNI(JNIEnv *env, jobject /* this */) {
    std::string hello = "Hello from C++";
    return env->NewStringUTF(hello.c_str());
}

// All items for a null query, else those whose title contains the query; never null.
extern "C" JNIEXPORT jobjectArray JNICALL
Java_run_dude_recycling_MainActivity_getItems(JNIEnv *env, jclass, jstring query) {
    std::string text;
    if (query != nullptr) {
        const char *chars = env->GetStringUTFChars(query, nullptr);
        text = chars;
        env->ReleaseStringUTFChars(query, chars);
    }
    std::vector<const Waste *> found;
    for (const Waste &item : kItems) {
        if (query == nullptr || std::strstr(item.title, text.c_str()) != nullptr) {
            found.push_back(&item);
        }
    }

    jclass itemClass = env->FindClass("run/dude/recycling/Item");
    jmethodID init = env->GetMethodID(itemClass, "<init>", "()V");
    jfieldID title = env->GetFieldID(itemClass, "title", "Ljava/lang/String;");
    jfieldID type = env->GetFieldID(itemClass, "type", "I");
    jobjectArray result = env->NewObjectArray((jsize) found.size(), itemClass, nullptr);
    for (size_t i = 0; i < found.size(); i++) {
        jobject item = env->NewObject(itemClass, init);
        jstring itemTitle = env->NewStringUTF(found[i]->title);
        env->SetObjectField(item, title, itemTitle);
        env->SetIntField(item, type, found[i]->type);
        env->SetObjectArrayElement(result, (jsize) i, item);
        env->DeleteLocalRef(itemTitle);
        env->DeleteLocalRef(item);
    }
    return result;
}
