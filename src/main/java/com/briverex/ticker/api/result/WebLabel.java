/*
 * A label as the server keeps it: a name with the moments filed under it. LabelApi sends lists of
 * these as JSON.
 */
package com.briverex.ticker.api.result;

import java.util.List;

public class WebLabel {
    private String name;
    private List<WebMoment> moments;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<WebMoment> getMoments() {
        return moments;
    }

    public void setMoments(List<WebMoment> moments) {
        this.moments = moments;
    }
}
