/*
 * Supplies lists of paired Android resource ids for a sticker picker, where each StickerModel
 * holds an icon id plus a second id whose meaning depends on the list it comes from. Two lists are
 * fixed arrays of R constants, built fresh on every call. Four numbered lists are resolved by name
 * at runtime through Resources.getIdentifier and cached in companion fields on first use. Those
 * cached getters need App.getContext() to be usable when they are first called, and they return
 * the same mutable list every time.
 */
package com.garreza.pchart.artifact.model

import com.garreza.pchart.artifact.App
import parkour.kupao.wallpapers.R

/**
 * 贴纸资源Bean
 */

class StickerModel(val icon: Int, val checkIcon: Int) {
    /**
     * The cached lists are stored here, so they are shared across the whole process for as long as
     * the class stays loaded.
     */
    companion object {

        /**
         * Builds a new four-entry list on each call, pairing each plain type icon with its _1
         * variant as checkIcon.
         */
        @JvmStatic fun getStickerTypeModel(): ArrayList<StickerModel> {
            return arrayListOf(
                StickerModel(R.mipmap.ic_sticker_type1, R.mipmap.ic_sticker_type1_1),
                StickerModel(R.mipmap.ic_sticker_type2, R.mipmap.ic_sticker_type2_1),
                StickerModel(R.mipmap.ic_sticker_type3, R.mipmap.ic_sticker_type3_1),
                StickerModel(R.mipmap.ic_sticker_type4, R.mipmap.ic_sticker_type4_1)
            )
        }

        /**
         * Filled lazily by getStickerModel1, and an empty list means not yet resolved, so a caller
         * that clears the returned list makes the next call rebuild it.
         */
        private val stickerModel1 = ArrayList<StickerModel>()
        private val stickerModel2 = ArrayList<StickerModel>()
        private val stickerModel3 = ArrayList<StickerModel>()
        private val stickerModel4 = ArrayList<StickerModel>()

        @JvmStatic fun getStickerModel1(): ArrayList<StickerModel> {
            // The emptiness check is the only cache guard: after the first call the loop is
            // skipped and the same instance is returned.
            if (stickerModel1.isEmpty()) {
                // %02d pads the index to two digits, so i = 7 looks up names ending in 07 and i =
                // 39 names ending in 39, giving 39 entries. getIdentifier returns 0 for a name
                // with no matching resource, and that 0 is stored without any error.
                for (i in 1..39) {
                    // The second id is looked up under raw rather than mipmap, so checkIcon in
                    // these lists is a raw resource id, not an image.
                    stickerModel1.add(
                        StickerModel(
                            App.getContext().resources.getIdentifier(
                                String.format(
                                    "tzhmxiao%02d", i
                                ), "mipmap", App.getContext().packageName
                            ),
                            App.getContext().resources.getIdentifier(
                                String.format("tzhmda%02d", i),
                                "raw",
                                App.getContext().packageName
                            )
                        )
                    )
                }
            }
            // Returns the cached list itself rather than a copy, so changes made by callers
            // persist across calls.
            return stickerModel1
        }

        @JvmStatic fun getStickerModel2(): ArrayList<StickerModel> {
            if (stickerModel2.isEmpty()) {
                // Same scheme as getStickerModel1 with different name prefixes, giving 37 entries
                // numbered 01 to 37.
                for (i in 1..37) {
                    stickerModel2.add(
                        StickerModel(
                            App.getContext().resources.getIdentifier(
                                String.format(
                                    "tzwxxiao%02d", i
                                ), "mipmap", App.getContext().packageName
                            ),
                            App.getContext().resources.getIdentifier(
                                String.format("tzwxda%02d", i),
                                "raw",
                                App.getContext().packageName
                            )
                        )
                    )
                }
            }
            return stickerModel2
        }

        @JvmStatic fun getStickerModel3(): ArrayList<StickerModel> {
            if (stickerModel3.isEmpty()) {
                // Gives 23 entries, numbered 01 to 23.
                for (i in 1..23) {
                    stickerModel3.add(
                        StickerModel(
                            App.getContext().resources.getIdentifier(
                                String.format(
                                    "tzssxiao%02d", i
                                ), "mipmap", App.getContext().packageName
                            ),
                            App.getContext().resources.getIdentifier(
                                String.format("tzssda%02d", i),
                                "raw",
                                App.getContext().packageName
                            )
                        )
                    )
                }
            }
            return stickerModel3
        }

        @JvmStatic fun getStickerModel4(): ArrayList<StickerModel> {
            if (stickerModel4.isEmpty()) {
                // Gives 28 entries, numbered 01 to 28.
                for (i in 1..28) {
                    stickerModel4.add(
                        StickerModel(
                            App.getContext().resources.getIdentifier(
                                String.format(
                                    "tzzxxiao%02d", i
                                ), "mipmap", App.getContext().packageName
                            ),
                            App.getContext().resources.getIdentifier(
                                String.format("tzzxda%02d", i),
                                "raw",
                                App.getContext().packageName
                            )
                        )
                    )
                }
            }
            return stickerModel4
        }

        /**
         * Builds six mask shapes anew on each call, and checkIcon holds the larger image of each
         * mask.
         */
        @JvmStatic fun getMaskShapeModel(): ArrayList<StickerModel> {
            return arrayListOf(
                StickerModel(R.mipmap.ic_mask01, R.mipmap.ic_mask_big01),
                StickerModel(R.mipmap.ic_mask02, R.mipmap.ic_mask_big02),
                StickerModel(R.mipmap.ic_mask03, R.mipmap.ic_mask_big03),
                StickerModel(R.mipmap.ic_mask04, R.mipmap.ic_mask_big04),
                StickerModel(R.mipmap.ic_mask05, R.mipmap.ic_mask_big05),
                StickerModel(R.mipmap.ic_mask06, R.mipmap.ic_mask_big06)
            )
        }
    }
}
