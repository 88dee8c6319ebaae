// Library copies moved verbatim out of app/chat/ui files (A–E) so that those files compile; this
// file stays out of the build (see README). Each block names the file and case it came from and
// the library class it repeats.
package app.chat.ui

// From ChatCallbacks.kt, kinds 6–10: Room's generated *_Impl transaction lambdas (the real Room
// runtime's RoomDatabaseKt.withTransaction does this), kotlinx.coroutines.android.HandlerContext's
// scheduleResumeAfterDelay dispose (handler.removeCallbacks) and kotlinx.coroutines.sync.MutexImpl's
// owner-continuation unlock.
            6 -> {
                // The transaction result is returned to the caller instead of Unit.
                return FriendDao_Impl.runListTransaction(primary as FriendDao_Impl, secondary as List<*>, p1 as O3.d_2)
            }
            7 -> {
                return GroupDao_Impl.runListTransaction(primary as GroupDao_Impl, secondary as List<*>, p1 as O3.d_2)
            }
            8 -> {
                return UserDao_Impl.runListTransaction(primary as UserDao_Impl, secondary as List<*>, p1 as O3.d_2)
            }
            9 -> {
                (primary as j4.d_2).k.removeCallbacks(secondary as O4.y_2)
                return Unit
            }
            10 -> {
                val owner = (secondary as q4.b_2).j
                (primary as q4.c_2).f(owner)
                return Unit
            }

// From DispatchLambda.kt, kinds 6–8, 10, 14, 15: kotlinx.serialization internals (a
// JsonTreeReader/StreamingJsonDecoder flag, JsonTreeDecoder element readers, the
// PluginGeneratedSerialDescriptor / enum descriptor toString element lambdas and
// TripleSerializer's descriptor builder), on internal classes of the library.
            6 -> {
                (captured as V2.f_2).s = true
                Unit
            }
            7 -> kotlinx.serialization.json.internal.d_2.a(
                captured as kotlinx.serialization.json.internal.d_2,
                arg as JsonElement
            )
            8 -> kotlinx.serialization.json.internal.i0_2.a(captured as kotlin.jvm.internal.w_2, arg as JsonElement)
            10 -> {
                val index = arg as Int
                val descriptor = captured as t4.g_2
                // The result has the form "<e[index]>: <serial name>". An index out of range
                // throws.
                descriptor.e[index] + ": " + descriptor.f[index].serialName
            }
            14 -> {
                val index = arg as Int
                val descriptor = captured as v4.Y_2
                descriptor.e[index] + ": " + descriptor.getElementDescriptor(index).serialName
            }
            15 -> {
                val builder = arg as ClassSerialDescriptorBuilder
                val serializer = captured as v4.m0_2
                // This order fixes the element indices: first is 0, second is 1, third is 2.
                builder.element("first", serializer.a.descriptor)
                builder.element("second", serializer.b.descriptor)
                builder.element("third", serializer.c.descriptor)
                Unit
            }
