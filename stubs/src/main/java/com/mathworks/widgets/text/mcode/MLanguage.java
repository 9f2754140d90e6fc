// Stand-in for the host's MLanguage: the language of .m files.
package com.mathworks.widgets.text.mcode;

public class MLanguage {
}
