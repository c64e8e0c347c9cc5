// Stand-in for the camera scanner's decoded result (API like dm7 ZBar's Result).
package com.zbar;

public class ScanResult {
    private final String contents;

    public ScanResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
