/* Stand-in for QMUIFragmentActivity (com.qmuiteam.qmui.arch), not served by the registries: the
 * base of BaseFragmentActivity. It is a QMUIActivity (so a FragmentActivity that can host
 * fragments); the callers use nothing of its own. */
package com.qmuiteam.qmui.arch;

/**
 * It is empty here, unlike QMUI's, which adds a fragment container and startFragment.
 */
public class QMUIFragmentActivity extends QMUIActivity {
}
