/*
 * Chooses a page builder state for a BuilderScope: index 0 yields state 0, and every other index,
 * negative included, yields state 1.
 */
package app.motion

import scope.BuilderScope

class PageBuilderLambda(val context: PageOwner, val index: Int): Function1<Any?, Any> {
    override fun invoke(it:Any?):Any {
       when(index) {
           0->{
               it as BuilderScope
               return PageBuilderState(context, 0)
           }
           else->{
               it as BuilderScope
               return PageBuilderState(context, 1)
           }
       }
    }
}
