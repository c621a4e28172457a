/*
 * Declares an empty class with no members or behaviour.
 */
package com.bratador.mine.util

class PayUtil
