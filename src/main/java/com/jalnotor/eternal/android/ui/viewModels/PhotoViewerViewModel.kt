/*
 * Adds no members of its own; all behavior comes from EternalViewModel.
 */
package com.jalnotor.eternal.android.ui.viewModels

class PhotoViewerViewModel : EternalViewModel()
