package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for the MagicIndicator tab strip library (not served by any registry): the mark under the selected
 * tab (a View).
 */
public interface IPagerIndicator {
    void onPageSelected(int position, int totalCount);
}
