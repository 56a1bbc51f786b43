/*
 * Defines the preference key strings used by SharedPreferencesManager as compile-time constants.
 * The JvmName makes them reachable from Java as static fields of SharedPreferencesManagerKt. Each
 * key's string value is what is stored on disk, so changing a value orphans the data already saved
 * under it.
 */
@file:JvmName("SharedPreferencesManagerKt")

package app.utils

const val ZIP_CHARSET_SETTINGS = "ZIP_CHARSET_SETTINGS"
const val app_theme = "app_theme"
const val disable_window_share_after_archiving = "disable_window_share_after_archiving"
const val extracting_password_password = "extracting_password_password"
/**
 * Holds the same string as extracting_password_time_minutes, so the rememberTime setter, which
 * uses this name, and its getter, which uses the other, address one key.
 */
const val extracting_password_time = "extracting_password_remember_time_minutes"
const val extracting_password_time_minutes = "extracting_password_remember_time_minutes"
const val files_by_type = "files_by_type"
const val recent_files = "recent_files"
const val file_manager = "file_manager"
const val two_windows = "two_windows"
const val archives_first = "archives_first"
const val hidden_files_and_folders = "hidden_files_and_folders"
const val leave_corrupted_files = "leave_corrupted_files"
const val unicode_name_encoding = "unicode_name_encoding"
const val share_window_after_un_archiving = "share_window_after_un_archiving"
const val each_archive_own_folder = "each_archive_own_folder"
const val unpack_into_packs_with_name_archive = "unpack_into_packs_with_name_archive"
const val archive_save_folder = "archive_save_folder"
const val file_replacement_confirmation = "file_replacement_confirmation"
const val show_rate_screen = "show_rate_screen"
const val rate_delay = "rate_delay"
const val filter_view_as = "filter_view_as"
const val filter_sort_by = "filter_sort_by"
const val filter_order = "filter_order"
const val filter_show_hidden = "filter_show_hidden"
