// Library copies moved verbatim out of app/chat/ui files (A–E) so that those files compile; this
// file stays out of the build (see README). Each block names the file and case it came from and
// the library class it repeats.
package app.chat.ui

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
