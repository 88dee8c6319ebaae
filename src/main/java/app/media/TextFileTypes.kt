/*
 * Decides whether a file name denotes plain text. It matches the whole lowercase name against a
 * set of known names, then its last extension, then everything after its first dot, against a set
 * of extensions. isCompressible reuses the same decision. htmlExtentions is a separate public set.
 */
package app.media

object TextFileTypes {
    /**
     * Entries are lowercase and dot-free, except for multi-part suffixes such as "der.txt" and
     * "mustache.html", which only the full-suffix check at the end can match.
     */
    @Suppress("DEPRECATION")
    private val textExtentions: Set<String> = setOf("txt", "text", "log", "md", "markdown", "mdx", "rst", "adoc", "asciidoc", "wiki", "textile", "creole", "org", "srt", "vtt", "ass", "ssa", "lrc", "csv", "tsv", "tab", "tex", "bib", "cls", "sty", "rmd", "ini", "cfg", "conf", "config", "properties", "env", "toml", "yaml", "yml", "dist", "sample", "example", "in", "tmpl", "tpl", "lst", "def", "spec", "gitignore", "gitattributes", "gitmodules", "editorconfig", "dockerignore", "npmrc", "nvmrc", "babelrc", "eslintrc", "prettierrc", "stylelintrc", "plist", "reg", "desktop", "service", "socket", "rules", "cnf", "json", "json5", "jsonc", "jsonl", "ndjson", "xml", "xsd", "xsl", "xslt", "html", "htm", "xhtml", "shtml", "svg", "rss", "atom", "css", "scss", "sass", "less", "styl", "pcss", "js", "mjs", "cjs", "jsx", "ts", "mts", "cts", "tsx", "vue", "svelte", "astro", "haml", "slim", "pug", "jade", "ejs", "hbs", "handlebars", "mustache", "twig", "liquid", "njk", "eta", "java", "kt", "kts", "scala", "sc", "groovy", "gradle", "py", "pyw", "pyi", "rb", "erb", "gemspec", "rake", "ru", "php", "phtml", "pl", "pm", "podspec", "lua", "r", "jl", "dart", "c", "h", "cpp", "cc", "cxx", "c++", "hpp", "hh", "hxx", "h++", "cs", "csx", "m", "mm", "swift", "go", "rs", "zig", "nim", "v", "sv", "svh", "d", "pas", "pp", "f", "f90", "f95", "for", "hs", "lhs", "erl", "hrl", "ex", "exs", "eex", "heex", "clj", "cljs", "cljc", "edn", "lisp", "el", "scm", "rkt", "ml", "mli", "fs", "fsx", "sh", "bash", "zsh", "fish", "ksh", "bat", "cmd", "ps1", "psm1", "psd1", "awk", "sed", "pro", "pri", "sql", "ddl", "dml", "graphql", "gql", "proto", "thrift", "avsc", "makefile", "mk", "cmake", "bzl", "bazel", "nix", "dhall", "cabal", "sln", "csproj", "vbproj", "fsproj", "vcxproj", "vcproj", "props", "targets", "xaml", "axml", "storyboard", "xib", "nib", "ui", "qrc", "iml", "classpath", "project", "pom", "lock", "sum", "mod", "workflow", "hosts", "pem", "crt", "cer", "key", "pub", "asc", "gpg", "csr", "der.txt", "asm", "s", "diff", "patch", "rej", "orig", "ipynb", "qmd", "ftl", "vm", "mustache.html", "url", "m3u", "m3u8")
    /**
     * Lowercase whole names that are matched before any extension logic, so files such as
     * "Dockerfile" or "LICENSE" count as text.
     */
    private val textFileName: Set<String> = setOf("dockerfile", "makefile", "readme", "license", "licence", "changelog", "authors", "contributors", "notice", "install", "todo", "copying", ".gitignore", ".gitattributes", ".editorconfig", ".env", ".npmrc", "procfile", "vagrantfile", "jenkinsfile", "cmakelists.txt")
    /**
     * "mhtml" and "mht" are absent from textExtentions, so isTextFile returns false for them.
     */
    val htmlExtentions = setOf("html", "htm", "xhtml", "shtml", "mhtml", "mht")
    @Suppress("DEPRECATION")
    fun isTextFile(name: String): Boolean {
        // The "" default means that a name with no dot yields an empty extension. MimeTypes
        // instead falls back to the whole name.
        val ext = name.substringAfterLast('.', "").lowercase()
        // This runs before the blank check, so "README", which has no extension, still returns
        // true.
        if (name.lowercase() in textFileName) return true
        // Names with no dot or a trailing dot, such as "file.", end up here unless they matched a
        // known name.
        if (ext.isBlank()) return false
        if (ext in textExtentions) return true
        // Multi-dot entries such as "der.txt" match on everything after the first dot.
        val full = name.lowercase().substringAfter('.', "")
        // For example, "archive.tar.gz" fails both checks: "gz" and "tar.gz" are both absent from
        // the set, so the result is false.
        return full in textExtentions
    }

    /** Text files are worth gzipping before upload; the receiver unpacks them (MediaCache). */
    fun isCompressible(name: String): Boolean = isTextFile(name)
}
