package app.chat.ui

// The lazy-list helpers go by several names: keys come from KeySelector, content types from
// ListIndexLambda.
typealias ItemKeySelector = KeySelector
typealias KeySelectorLambda = KeySelector
typealias ItemKeyFunction = KeySelector
typealias ItemContentTypeSelector = ListIndexLambda
typealias ItemTypeFunction = ListIndexLambda

