/*
 * Holds CoinModel entries; the constructor starts the list empty rather than null.
 */
package com.zenromex.app.myquiz.model;

import java.util.ArrayList;
import java.util.List;

public class CoinListModel {
    public List<CoinModel> coinModels;

    public CoinListModel() {
        coinModels = new ArrayList<>();
    }
}
