package app.ui.host

import android.content.res.Resources
import android.view.View

/** Whether the resources are in night mode. */
val isNightMode: (Resources) -> Boolean = { resources ->
    (resources.configuration.uiMode and 0x30) == 32
}

/** The view's parent, if that is a view. */
val parentView: (View) -> View? = { it.parent as? View }

/** The owner stored in the view's tag, if any. */
val tagOwner: (View) -> ViewTreeOwner? = { it.getTag(2131165343) as? ViewTreeOwner }
