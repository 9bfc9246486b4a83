// Stands in for ConvenientBanner (com.bigkoo:convenientbanner, not served by Maven Central): told which page was clicked.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
