// Stand-in for the Pangle ad SDK class FilterWord (not its code): one dislike reason.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String id, name;

    FilterWord(String id, String name) { this.id = id; this.name = name; }

    public String getId() { return id; }

    public String getName() { return name; }
}
