// Stand-in for the Pangle ad SDK class PersonalizationPrompt (not its code); the app only names it.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
