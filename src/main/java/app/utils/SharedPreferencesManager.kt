/*
 * Wraps one private SharedPreferences file in typed properties, so callers read and write settings
 * as Booleans, Strings, Longs and enums instead of raw keys. The Extracting, Settings and Filter
 * groups are inner classes, so they all use the outer pref. Enums are stored as their integer code
 * or charset name and mapped back through each enum's getByValue, which supplies a default entry
 * for unknown data. Every setter uses edit() then apply(), so a value written from any group can
 * be read back at once from any other.
 */
package app.utils

import android.app.Application
import android.content.Context

/**
 * Opens the preferences by a fixed file name, so every instance built in the same process reads
 * and writes the same set of values.
 */
class SharedPreferencesManager(
    val application: Application
) {
    /**
     * Holds every setting below; the premium and notification keys are written inline, and all
     * other keys come from the top-level constants.
     */
    private val pref = application.getSharedPreferences("preference_key", Context.MODE_PRIVATE)

    /**
     * Reads true when the key has never been written.
     */
    var isPremium: Boolean
        get() = pref?.getBoolean(
            "PREMIUM",
            true
        ) ?: true
        set(value) {
            // apply() updates the in-memory map at once and writes to disk in the background, so a
            // get right after this set already returns the new value; every setter here follows
            // this pattern.
            pref?.edit()?.run {
                putBoolean("PREMIUM", value)
                apply()
            }
        }

    /**
     * Reads true when unset; the compress flag below uses a separate key with the same default.
     */
    var showNotificationExtractWorker: Boolean
        get() = pref?.getBoolean(
            "EXTRACT_SHOW_NOTIFICATION",
            true
        ) ?: true
        set(value) {
            pref?.edit()?.run {
                putBoolean("EXTRACT_SHOW_NOTIFICATION", value)
                apply()
            }
        }

    var showNotificationCompressWorker: Boolean
        get() = pref?.getBoolean(
            "COMPRESS_SHOW_NOTIFICATION",
            true
        ) ?: true
        set(value) {
            pref?.edit()?.run {
                putBoolean("COMPRESS_SHOW_NOTIFICATION", value)
                apply()
            }
        }

    /**
     * Saved as the charset name rather than an ordinal, so reordering ZipCharset entries does not
     * change what is read. A name that is missing, or is absent from ZipCharset.VALUES because the
     * platform lacks that charset, reads back as UTF_8.
     */
    var zipCharset: ZipCharset
        get() = ZipCharset.getByValue(
            pref.getString(
                ZIP_CHARSET_SETTINGS,
                ZipCharset.UTF_8.charsetName
            ) ?: ZipCharset.UTF_8.charsetName
        )
        set(value) {
            pref.edit().run {
                putString(
                    ZIP_CHARSET_SETTINGS,
                    value.charsetName
                )
                apply()
            }
        }

    /**
     * Each group is built once per manager and holds no state of its own; its properties always go
     * through the outer pref.
     */
    val extracting = Extracting()

    val settings = Settings()

    val filter = Filter()

    inner class Extracting {
        // Kept as plain text under its own key; reads as an empty string when unset.
        var password: String
            get() = pref?.getString(
                extracting_password_password,
                ""
            ) ?: ""
            set(value) {
                pref?.edit()?.run {
                    putString(
                        extracting_password_password,
                        value
                    )
                    apply()
                }
            }

        // The getter reads extracting_password_time_minutes and the setter writes
        // extracting_password_time. Both constants hold the same string, so a written value reads
        // back. Reads 0 when never set.
        var rememberTime: Long
            get() = pref?.getLong(
                extracting_password_time_minutes,
                0L
            ) ?: 0L
            set(value) {
                pref?.edit()?.run {
                    putLong(
                        extracting_password_time,
                        value
                    )
                    apply()
                }
            }
    }

    inner class Settings {
        /**
         * Saved as AppTheme.value. The default 0 and any unknown number both read as Default, so
         * storing Night writes 1 and reads back Night.
         */
        var theme: AppTheme
            get() = AppTheme.getByValue(
                value = pref.getInt(
                    app_theme,
                    0
                )
            )
            set(value) {
                pref.edit().run {
                    putInt(
                        app_theme,
                        value.value
                    )
                    apply()
                }
            }
        /**
         * Reads true when unset.
         */
        var windowShareAfterArchiving: Boolean
            get() = pref.getBoolean(
                disable_window_share_after_archiving,
                true
            )
            set(value) {
                pref.edit().run {
                    putBoolean(
                        disable_window_share_after_archiving,
                        value
                    )
                    apply()
                }
            }

        val appearance = Appearance()

        /**
         * Each layout flag has its own Boolean key. All default to true when unset except
         * twoWindows, which defaults to false.
         */
        inner class Appearance {
            var filesByType: Boolean
                get() = pref.getBoolean(
                    files_by_type,
                    true
                )
                set(value) {
                    pref.edit().run {
                        putBoolean(
                            files_by_type,
                            value
                        )
                        apply()
                    }
                }

            var recentFiles: Boolean
                get() = pref.getBoolean(
                    recent_files,
                    true
                )
                set(value) {
                    pref.edit().run {
                        putBoolean(
                            recent_files,
                            value
                        )
                        apply()
                    }
                }

            var fileManager: Boolean
                get() = pref.getBoolean(
                    file_manager,
                    true
                )
                set(value) {
                    pref.edit().run {
                        putBoolean(
                            file_manager,
                            value
                        )
                        apply()
                    }
                }

            var twoWindows: Boolean
                get() = pref.getBoolean(
                    two_windows,
                    false
                )
                set(value) {
                    pref.edit().run {
                        putBoolean(
                            two_windows,
                            value
                        )
                        apply()
                    }
                }

            var archivesFirst: Boolean
                get() = pref.getBoolean(
                    archives_first,
                    true
                )
                set(value) {
                    pref.edit().run {
                        putBoolean(
                            archives_first,
                            value
                        )
                        apply()
                    }
                }

            // Uses the same key as Filter.showHidden, so setting either property changes what the
            // other reads.
            var hiddenFilesAndFolder: Boolean
                get() = pref.getBoolean(
                    hidden_files_and_folders,
                    true
                )
                set(value) {
                    pref.edit().run {
                        putBoolean(
                            hidden_files_and_folders,
                            value
                        )
                        apply()
                    }
                }
        }

        val unArchiving = UnArchiving()

        /**
         * Most unpacking flags default to false; unpackIntoPacksWithNameArchive defaults to true.
         */
        inner class UnArchiving {
            var leaveCorruptedFiles: Boolean
                get() = pref.getBoolean(
                    leave_corrupted_files,
                    false
                )
                set(value) {
                    pref.edit().run {
                        putBoolean(
                            leave_corrupted_files,
                            value
                        )
                        apply()
                    }
                }

            // Free text that reads as an empty string when unset. Unlike zipCharset, it is not
            // mapped through an enum, so any string round-trips unchanged.
            var unicodeNameEncoding: String
                get() = pref.getString(
                    unicode_name_encoding,
                    ""
                ) ?: ""
                set(value) {
                    pref.edit().run {
                        putString(
                            unicode_name_encoding,
                            value
                        )
                        apply()
                    }
                }

            var shareWindowAfterUnArchiving: Boolean
                get() = pref.getBoolean(
                    share_window_after_un_archiving,
                    false
                )
                set(value) {
                    pref.edit().run {
                        putBoolean(
                            share_window_after_un_archiving,
                            value
                        )
                        apply()
                    }
                }
            var eachArchiveOwnFolder: Boolean
                get() = pref.getBoolean(
                    each_archive_own_folder,
                    false
                )
                set(value) {
                    pref.edit().run {
                        putBoolean(
                            each_archive_own_folder,
                            value
                        )
                        apply()
                    }
                }
            var unpackIntoPacksWithNameArchive: Boolean
                get() = pref.getBoolean(
                    unpack_into_packs_with_name_archive,
                    true
                )
                set(value) {
                    pref.edit().run {
                        putBoolean(
                            unpack_into_packs_with_name_archive,
                            value
                        )
                        apply()
                    }
                }
            // Reads as an empty string when no folder has been chosen.
            var archiveSaveFolder: String
                get() = pref.getString(
                    archive_save_folder,
                    ""
                ) ?: ""
                set(value) {
                    pref.edit().run {
                        putString(
                            archive_save_folder,
                            value
                        )
                        apply()
                    }
                }
            // Saved as ApplyFileChange.value. An unset key gives 0 and so SaveAndRename; storing
            // Ask writes 3 and reads back Ask.
            var fileReplacementConfirmation: ApplyFileChange
                get() = ApplyFileChange.getByValue(
                    value = pref.getInt(
                        file_replacement_confirmation,
                        0
                    )
                )
                set(value) {
                    pref.edit().run {
                        putInt(
                            file_replacement_confirmation,
                            value.value
                        )
                        apply()
                    }
                }
        }
    }

    /**
     * Holds the listing options, each enum saved as its integer code under its own key. An unset
     * key reads as 0, which maps to List, Name and Ascending.
     */
    inner class Filter {
        var viewAs: FilterViewAs
            get() = FilterViewAs.getByValue(
                value = pref.getInt(
                    filter_view_as,
                    0
                )
            )
            set(value) {
                pref.edit().run {
                    putInt(
                        filter_view_as,
                        value.value
                    )
                    apply()
                }
            }
        var sort: FilterSort
            get() = FilterSort.getByValue(
                value = pref.getInt(
                    filter_sort_by,
                    0
                )
            )
            set(value) {
                pref.edit().run {
                    putInt(
                        filter_sort_by,
                        value.value
                    )
                    apply()
                }
            }
        var order: FilterOrder
            get() = FilterOrder.getByValue(
                value = pref.getInt(
                    filter_order,
                    0
                )
            )
            set(value) {
                pref.edit().run {
                    putInt(
                        filter_order,
                        value.value
                    )
                    apply()
                }
            }
        /**
         * The listing's view of Appearance.hiddenFilesAndFolder: the same key and default.
         */
        var showHidden: Boolean
            get() = pref.getBoolean(
                hidden_files_and_folders,
                true
            )
            set(value) {
                pref.edit().run {
                    putBoolean(
                        hidden_files_and_folders,
                        value
                    )
                    apply()
                }
            }
    }
}
