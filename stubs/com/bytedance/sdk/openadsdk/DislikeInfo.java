// Stand-in for the Pangle ad SDK class DislikeInfo (not its code): an ad's dislike reasons.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class DislikeInfo {
    private final List<FilterWord> filterWords;

    DislikeInfo(List<FilterWord> filterWords) { this.filterWords = filterWords; }

    public List<FilterWord> getFilterWords() { return filterWords; }
}
