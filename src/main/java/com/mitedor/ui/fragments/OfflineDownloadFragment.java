/*
 * Declares an empty class with no fields or methods.
 */
package com.mitedor.ui.fragments;

public class OfflineDownloadFragment {
}
