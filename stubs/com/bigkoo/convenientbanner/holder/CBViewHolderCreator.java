// Stands in for ConvenientBanner (com.bigkoo:convenientbanner, not served by Maven Central): makes a Holder for each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
