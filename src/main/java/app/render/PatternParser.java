/*
 * Parses a spreadsheet-style format pattern into a Format object. It scans the pattern one
 * character at a time and copies a normalized form of each section into a buffer. While it copies,
 * it classifies the section as text, number, time, fraction or exponent, and it records whether
 * the section stays simple. At each ';' and at the end of the pattern, createNode turns the
 * buffered text into a concrete Format, unless a cached Format already exists for that section's
 * raw text. parse then joins two to four section formats into a CompositeFormat and fills in
 * default FieldSpec conditions for sections that carry no bracketed condition. createNode reads
 * the classification fields that the scan left behind, so each section must be turned into a
 * Format before reset clears those fields.
 */
package app.render;

import app.render.stream.parse.NumberParser;
import app.render.stream.parse.PatternUtil;
import app.render.common.util.StringUtil;

/**
 * Turns a format pattern of up to four ';'-separated sections into a Format. Per-section state
 * lives in fields and is cleared at each call and between sections, so calls on one instance must
 * not overlap.
 */
class PatternParser
{
    /**
     * Values held in state. reset puts state back to UNKNOWN. createNode turns an UNKNOWN section
     * into a TextFormat, unless a decimal point was recorded, in which case it treats the section
     * as NUMBER.
     */
    private final static int TEXT = 1;
    private final static int NUMBER = 2;
    private final static int TIME = 3;
    private final static int FRACTION = 4;
    private final static int EXPONENT = 5;
    private final static int UNKNOWN = 7;

    /**
     * Supplies the default locale id, the default format, the format cache and the symbols.
     * newContext hands it to every FormatContext.
     */
    private final PatternOptions options;
    /**
     * Captured once in the constructor. The 'g'/'G' expansion uses it when the current context
     * reports a locale id of 0.
     */
    private short defaultLocaleId;
    /**
     * Starts true for each section. Constructs that need the stricter or plainer Format variant
     * clear it, for example '*', '_', '%', a second '.', or a decimal character inside a literal.
     */
    private boolean simple = true;
    /**
     * Set once the GmtPattern marker has been passed. From then on, createNode builds a
     * DefaultFormat from head and tail instead of classifying the text.
     */
    private boolean pending = false;
    /**
     * Only meaningful in a FRACTION section. It is set by '0', '#', '?' or a literal digit after
     * the '/', and it makes createNode choose SpelledFormat.
     */
    private boolean hasDigits = false;
    private int state = UNKNOWN;
    /**
     * Index in the buffer, not in the pattern, where the section's first '.' was written, or -1
     * when there is none. createNode checks this same index against the buffered text it receives.
     */
    private int decimalPos = -1;

    // sections before and after the marker found by GmtPattern
    private Affix head;
    private Affix tail;
    
    // ========================================

    public PatternParser( PatternOptions options )
    {
        this.options = options;
        this.defaultLocaleId = options.getLocaleId();
    }

    // ========================================

    private Affix createNode( String pattern, FormatContext ctx )
    {
        // Builds one section's Format from the fields parse set while scanning that section. Two
        // particular locale ids skip classification entirely and always yield a MultiLetterFormat,
        // which is adjusted when the context's flags are positive.
        short localeId = ctx.getLocaleId();

        if ( localeId == -3072 || localeId == -2048 )
        {
            MultiLetterFormat format = new MultiLetterFormat( ctx, pattern, 0 );
            return ( ctx.getFlags() > 0 ?  format.adjusted() : format );
        }

        // After a marker, the buffered text is whatever followed it. pending is cleared before the
        // recursive call so that the tail text is classified normally and does not land here
        // again. With an empty tail, no head and an unmodified context, the options' default
        // format is returned. Otherwise head and tail, either of which may be null, are wrapped in
        // a DefaultFormat.
        if ( pending )
        {
            if ( pattern.length() > 0 )
            {
                pending = false;
                this.tail = createNode( pattern, ctx );
            }
            else if ( head == null && ctx.isUnmodified() )
                return options.getDefaultFormat();

            return new DefaultFormat( ctx, this.head, this.tail );
        }

        // A recorded '.' makes an otherwise unclassified section numeric. For a section that is
        // just ".", decimalPos is 0, so the check below clears simple and a StrictFormat results.
        if ( decimalPos > -1 && state == UNKNOWN )
            state = NUMBER;

        switch ( state )
        {
            case TIME:
                // A simple time section of one letter becomes a SingleLetterFormat. A longer one
                // has Affix.replace applied with 'h' and 'H', and a new string is built from the
                // array only when that call returns true.
                if ( simple )
                {
                    if ( pattern.length() == 1 )
                        return new SingleLetterFormat( ctx, pattern );

                    char[] chars = pattern.toCharArray();
                    String s = ( Affix.replace( chars, 0, chars.length, 'h', 'H' ) ? new String( chars ) : pattern );

                    MultiLetterFormat format = new MultiLetterFormat( ctx, s, 0 );
                    return ( ctx.getFlags() > 0 ?  format.adjusted() : format );
                }

                return new PlainFormat( ctx, pattern );

            case NUMBER:
                // A simple number keeps NumericFormat only when the decimal point sits between two
                // '0'/'#' placeholders. For "0.0", decimalPos is 1 and both neighbours are '0', so
                // it passes. ".5" and "0." fail. The first two tests keep the charAt calls inside
                // the string's bounds.
                if ( simple && decimalPos > -1 )
                {
                    if (  decimalPos == 0
                            || decimalPos == ( pattern.length() - 1 )
                            || ! isDigitChar( pattern.charAt( decimalPos - 1 ) )
                            || ! isDigitChar( pattern.charAt( decimalPos + 1 ) ) )
                        simple = false;
                }

                if ( simple )
                    return new NumericFormat( ctx, pattern );

                return new StrictFormat( ctx, pattern );
            
            // A fraction with a digit after the '/' gets SpelledFormat. Otherwise it follows the
            // same simple/strict choice as a number.
            case FRACTION:
                if ( hasDigits )
                    return new SpelledFormat( ctx, pattern );

                if ( simple )
                    return new NumericFormat( ctx, pattern );

                return new StrictFormat( ctx, pattern );
            
            case EXPONENT:
                return new NameFormat( ctx, pattern );
                
            // TEXT, and UNKNOWN sections with no decimal point, both end up as TextFormat.
            default:
                return new TextFormat( ctx, pattern );
        }

    }

    // ========================================

    private void reset()
    {
        // Clears only the per-section fields. options and defaultLocaleId stay as set by the
        // constructor.
        state = UNKNOWN;
        simple = true;
        pending = false;
        hasDigits = false;
        decimalPos = -1;

        head = null;
        tail = null;
    }

    // ========================================

    private boolean isDigitChar( char ch )
    {
        // Only '0' and '#' count here. '?' and the digits 1 to 9 do not.
        if ( ch == '0' || ch == '#' )
            return true;

        return false;
    }

    // ========================================

    private FormatContext newContext()
    {
        // Each section gets its own context, so a locale or marker parsed inside one section's
        // brackets does not carry into the next.
        FormatContext ctx = new FormatContext();
        ctx.setOptions( options );
        return ctx;
    }

    // ========================================

    public Format parse( String pattern, boolean cache )
    {
        // When cache is true, every newly built section Format is stored under its raw section
        // text. A multi-section result is also stored under the whole pattern.
        FormatContext ctx = newContext();
        reset();

        // One-character patterns made of a placeholder, '@' or a date/time letter return at once
        // and never consult the format cache. Any other single character, such as "x", goes
        // through the full scan.
        if ( pattern.length() == 1 )
        {
            switch ( pattern.charAt( 0 ) )
            {
                case '0' :
                case '#' :
                    return new NumericFormat( ctx, pattern );
                
                case '@' :
                    return new TextFormat( ctx, pattern );
                
                case 'y' :
                case 'M' :
                case 'D' :
                case 'd' :
                case 'H' :
                case 'h' :
                case 'm' :
                case 's' :
                case 'Y' :
                case 'S' :
                    return new SingleLetterFormat( ctx, pattern );
            }
        }

        // Both separators are used only to detect locale-specific characters inside quoted or
        // escaped literals, which clear simple.
        char decimalChar = ctx.getDecimalSeparator();

        char groupSep = ctx.getGroupingSeparator();

        Format elseFormat = null;

        char[] chars = pattern.toCharArray();

        // Both arrays are indexed by section number, up to four. ranges[k] is set only when
        // section k contained a bracketed comparison such as "[>=100]".
        Format[] subFormats = new Format[4];
        FieldSpec[] ranges = new FieldSpec[4];
        int fmtCount = 0;
        
        int sectionStart = 0;

        Format result = null;
        // Holds the normalized text of the current section. It is emptied at each ';'.
        StringBuilder sb = new StringBuilder( chars.length );

        int i = 0;

        while ( i < chars.length )
        {
            switch ( chars[i] )
            {
                case ';':
                {
                    // The cache key is the raw section text between separators. createNode, by
                    // contrast, receives the normalized buffer.
                    ctx.setPattern( new String( chars, sectionStart, (i - sectionStart) ) );

                    Object obj;
                    if ( options.getFormatCache() != null && ( obj = options.getFormatCache().get( ctx.getPattern() ) ) != null )
                    {
                        result = (Format) obj;
                    }
                    else
                    {
                        // Must run before reset below, because createNode reads the state, simple,
                        // decimalPos and hasDigits of the section just scanned.
                        result = createNode( StringUtil.toText( sb ), ctx );
                        if ( cache )
                            this.options.getFormatCache().put( ctx.getPattern(), result );
                    }

                    sb.setLength( 0 );
                    ctx = newContext();
                    reset();
                    subFormats[fmtCount] = result;
                    ++fmtCount;

                    // After the fourth section the scan stops, and the final-segment block is
                    // skipped. For "0;-0;x;y;z", the section "y" is the fourth one built, and "z"
                    // is never read.
                    if ( fmtCount >= subFormats.length )
                        i = chars.length; // force exit of loop
                    else
                    {
                        sectionStart = i+1;
                        i = sectionStart;
                    }

                    continue;
                }

                case '"':
                    // A pair of quotes with nothing between them is dropped. Any other literal is
                    // copied together with its quotes. An unterminated literal runs to the end of
                    // the pattern.
                    i++;

                    if ( i < chars.length && chars[i] == '"' )
                    {
                        // empty literal
                        i++;
                        continue;
                    }

                    sb.append( '"' );

                    for ( ; i < chars.length; i++ )
                    {
                        sb.append( chars[i] );

                        if ( chars[i] == '"' )
                            break;

                        // Inside a literal, only the decimal character, plus the grouping
                        // character when the symbols use locale grouping, can clear simple. Other
                        // characters leave the classification untouched.
                        if ( simple && ( chars[i] == decimalChar
                                || ( options.getSymbols().usesLocaleGrouping() && chars[i] == groupSep ) ) )
                            simple = false;
                    }

                    // skip the closing quote
                    if ( i < chars.length )
                        i++;

                    continue;

                case '*':
                    // '*' takes the next character as its operand and the pair is copied. A '*' at
                    // the very end is dropped and leaves simple unchanged. '_' below works the
                    // same way.
                    i++;
                    if ( i < chars.length )
                    {
                        simple = false;
                        sb.append( '*' );
                        sb.append( chars[i] );
                        i++;
                    }
                    continue;

                case '_':
                    i++;
                    if ( i < chars.length )
                    {
                        simple = false;
                        sb.append( '_' );
                        sb.append( chars[i] );
                        i++;
                    }
                    continue;

                case '.':
                    // A '.' outside a digit run records its buffer position the first time. Any
                    // later '.' clears simple. The character itself is copied by the common path
                    // at the bottom of the loop.
                    if ( decimalPos > -1 )
                        simple = false;
                    else
                        decimalPos = sb.length();
                    break;

                case '0':
                case '#':

                    // Only the first digit placeholder of an unclassified, still simple section
                    // starts the run scan below. Digits met later only update flags.
                    switch ( state )
                    {
                        case UNKNOWN:
                            state = NUMBER;

                            if ( simple )
                            {
                                // atStart tests index 0 of the whole pattern, so it can be true
                                // only for a run in the first section.
                                boolean atStart = ( i == 0 );
                                boolean noIntegerZero;
                                boolean noFractionZero;
                                // a '0' seen in the integer part, or a '#' seen in the fraction part
                                boolean orderFlag;

                                // The flags start from which placeholder opened the run and
                                // whether a '.' came before it. A leading '0' before any '.' marks
                                // the integer part as having a zero. A leading '0' after a '.'
                                // marks the fraction part.
                                if ( chars[i] == '0' )
                                {
                                    if ( decimalPos > -1 )
                                    {
                                        noIntegerZero = true;
                                        noFractionZero = false;
                                        orderFlag = false;
                                    }
                                    else
                                    {
                                        noIntegerZero = false;
                                        noFractionZero = true;
                                        orderFlag = true;
                                    }
                                }
                                else
                                {
                                    noIntegerZero = true;
                                    noFractionZero = true;
                                    orderFlag = ( decimalPos > -1 );
                                }

                                sb.append(chars[i]);
                                i++;

                                // Copies the run of '0', '#', ',' and '.' and stops at the first
                                // other character, which the next loop pass handles. A '#' after a
                                // '0' in the integer part, as in "0#", clears simple. So does a
                                // '0' after a '#' in the fraction, as in "0.#0".
                                scan:
                                for ( ; i < chars.length; i++ )
                                {
                                    switch ( chars[i] )
                                    {
                                        case '.':
                                            if ( decimalPos > -1 )
                                            {
                                                simple = false;
                                                break;
                                            }

                                            decimalPos = sb.length();
                                            orderFlag = false;
                                            break;

                                        case ',':
                                            break;

                                        case '#':
                                            if ( decimalPos > -1 )
                                                orderFlag = true;
                                            else
                                                if ( orderFlag )
                                                    simple = false;
                                            break;

                                        case '0':
                                            if ( decimalPos > -1 )
                                            {
                                                if ( orderFlag )
                                                    simple = false;
                                                noFractionZero = false;
                                            }
                                            else
                                            {
                                                noIntegerZero = false;
                                                orderFlag = true;
                                            }
                                            break;

                                        default:
                                            break scan;
                                    }

                                    sb.append(chars[i]);
                                }

                                // A run with no '0' in its integer part, or with a '.' but no '0'
                                // after it, clears simple, except when the run starts the pattern
                                // and reaches its end. "#,##0.00" stays simple. "#.##" on its own
                                // stays simple. "x#" does not.
                                if ( simple && ( noIntegerZero || ( decimalPos > -1 && noFractionZero ) )
                                        && ( ! atStart || i < chars.length ) )
                                    simple = false;

                                // The run has already been copied, so the common append at the
                                // bottom of the loop is skipped.
                                continue;
                            }

                            break;

                        case FRACTION:
                            this.hasDigits = true;
                            break;

                        // A second separate digit group in a numeric section, as in "0 0", clears
                        // simple.
                        case NUMBER:
                            simple = false;
                            break;
                    }

                    break;

                case '?':
                    // '?' marks digits in a fraction. In an unclassified section it starts a
                    // non-simple number. In any other state it is just copied.
                    if ( state == FRACTION )
                        hasDigits = true;
                    else if ( state == UNKNOWN )
                    {
                        state = NUMBER;
                        simple = false;
                    }
                    break;

                case '@':
                    // Later cases that only act on UNKNOWN leave TEXT in place.
                    state = TEXT;
                    break;

                case '\\':
                    // The escaped character is copied together with the backslash. A backslash at
                    // the end is copied alone.
                    sb.append( '\\' );
                    i++;
                    if ( i < chars.length )
                    {
                        if ( simple && ( chars[i] == decimalChar
                                  || ( options.getSymbols().usesLocaleGrouping() && chars[i] == groupSep ) ) )
                            simple = false;
                        
                        sb.append(chars[i]);
                        ++i;
                    }
                    continue;

                case '/':
                    // A '/' after digits turns the section into a fraction, as in "# ?/?".
                    // Otherwise the section becomes non-simple time when DefaultColors.slashPrefix
                    // matches the two characters before and slashSuffix the two after. The index
                    // guard keeps i-2 and i+2 inside the array.
                    if ( state == NUMBER )
                    {
                        state = FRACTION;
                        break;
                    }

                    if ( ((i > 1) && (i+2) < chars.length) && ( chars[i-2] == DefaultColors.slashPrefix[0] && chars[i-1] == DefaultColors.slashPrefix[1] ) && ( chars[i+1] == DefaultColors.slashSuffix[0] && chars[i+2] == DefaultColors.slashSuffix[1] ) )
                    {
                        state = TIME;
                        simple = false;
                    }
                    break;

                case 's':
                case 'S':
                    if ( state == UNKNOWN )
                        state = TIME;

                    // Copies a run of 's'/'S' letters and spaces. A '.' right after the run is
                    // copied and stops it. Each '0' after that '.' is copied and clears simple, so
                    // "ss.00" is non-simple. Because that '.' never reaches the '.' case,
                    // decimalPos is not set.
                    for ( char ch = chars[i]; ; ch = chars[i] )
                    {
                        sb.append(ch);  // spaces are allowed between the letters, keep the original character
                        i++;

                        if ( i >= chars.length )
                            break;

                        if ( chars[i] == '.' )
                        {
                            sb.append(chars[i]);
                            i++;
                            while ( i < chars.length && chars[i] == '0' )
                            {
                                simple = false;
                                i++;
                                sb.append('0');
                            }
                            break;
                        }

                        if ( chars[i] != ' ' && chars[i] != 's' && chars[i] != 'S' )
                            break;
                    }

                    continue;

                case 'E':
                case 'e':
                    // After digits, 'E'/'e' makes an exponent section. Otherwise, when no '.' was
                    // recorded, it sets TIME over any earlier state.
                    if ( state == NUMBER )
                        state = EXPONENT;
                    else if ( decimalPos < 0 )
                        state = TIME;
                    break;

                case 'G':
                case 'g':
                {
                    if ( GmtPattern.matches( chars, i, chars.length ) )
                    {
                        // Text before the marker is turned into head using the current
                        // classification. After that only state is reset, while simple, decimalPos
                        // and hasDigits carry over into the text after the marker. Any later
                        // marker is skipped without effect. The marker text itself is never
                        // copied.
                        if ( ! pending )
                        {
                            if ( sb.length() > 0 )
                            {
                                this.head = createNode( StringUtil.toText( sb ), ctx );
                                sb.setLength( 0 );
                            }

                            state = UNKNOWN;
                            pending = true;
                        }

                        i += 7;
                        continue;
                    }

                    int mark = i;

                    // Counts the run of 'g' and 'G', since | 32 folds ASCII case, and expands it
                    // with the context's locale id or defaultLocaleId when that is 0. Each 'e' or
                    // 'E' after the run becomes 'y': "gge" gives expandGPattern(2, localeId)
                    // followed by "y".
                    for ( ++mark; mark < chars.length; ++mark )
                        if ( ( chars[mark] | 32 ) != 'g' )
                            break;

                    // Unlike most date letters, a 'g' run sets TIME whatever the section's state
                    // was.
                    state = TIME;

                    short localeId = ctx.getLocaleId();
                    if ( localeId == 0 )
                        localeId = defaultLocaleId;

                    sb.append( PatternUtil.expandGPattern( mark - i, localeId ) );

                    for ( i = mark; i < chars.length; ++i )
                        if ( ( chars[i] | 32 ) != 'e' )
                            break;
                        else
                            sb.append( 'y' );
                    
                    continue;
                }

                case 'Y':
                case 'y':
                case 'H':
                case 'h':
                    // These letters are copied unchanged by the common path. They classify the
                    // section only when it was still unclassified.
                    if ( state == UNKNOWN )
                        state = TIME;
                    break;

                case 'M':
                case 'm':
                    if ( state == UNKNOWN )
                        state = TIME;

                    sb.append( chars[i] );
                    i++;

                    // Letters of an 'm'/'M' run are counted only while simple holds. A run of
                    // exactly five clears simple, so "mmmmm" becomes non-simple and "mmmmmm" does
                    // not. When simple is already false, each letter takes its own loop pass.
                    if ( simple )
                    {
                        int count = 1;

                        while ( i < chars.length && ( chars[i] | 32 ) == 'm' )
                        {
                            sb.append( chars[i] );
                            i++;
                            count++;
                        }

                        if ( count == 5 )
                            simple = false;
                    }

                    continue;

                // AM/PM designator
                case 'A':
                case 'a':
                    sb.append( chars[i] );
                    i++;
                    if ( i >= chars.length )
                    {
                        continue;
                    }

                    // "a/p" is copied and forces non-simple time. So does "am/pm", where the 'p'
                    // and second 'm' may be in either case. Three a's are copied as "aaa", and
                    // four or more collapse to "aaaa", both forcing non-simple time. "aa", or "a/"
                    // with no 'p', is copied and leaves the state unchanged.
                    switch ( chars[i] )
                    {
                        case '/':
                            sb.append('/');
                            i++;
                            if ( i < chars.length && ( chars[i] | 32 ) == 'p' )
                            {
                                state = TIME;
                                simple = false;
                                sb.append(chars[i]);
                                i++;
                            }
                            break;

                        case 'm':
                        case 'M':
                            if ( ( i+3 ) < chars.length && ( chars[i+1] == '/' ) && ( chars[i+2] | 32 ) == 'p' && ( chars[i+3] | 32 ) == 'm' )
                            {
                                state = TIME;
                                simple = false;
                                sb.append(chars, i, 4);
                                i += 4;
                            }
                            break;

                        case 'a':
                        case 'A':
                            sb.append( chars[i] );
                            i++;

                            if ( i < chars.length && ( chars[i] | 32 ) == 'a' )
                            {
                                state = TIME;
                                simple = false;
                                i++;

                                if ( i < chars.length && ( chars[i] | 32 ) == 'a' )
                                {
                                    sb.append("aa");
                                    do
                                        i++;
                                    while ( i < chars.length && ( chars[i] | 32 ) == 'a' );
                                }
                                else
                                    sb.append("a");
                            }
                            break;
                    }

                    continue;

                case 'D':
                case 'd':
                    i++;

                    if ( state == UNKNOWN )
                        state = TIME;

                    // One or two day letters are copied in their original case. Exactly three are
                    // written as "aaa", and four or more collapse to "aaaa". Both of those force
                    // non-simple time, so "dddd" buffers as "aaaa".
                    if ( i < chars.length && ( chars[i] | 32 ) == 'd' )
                    {
                        i++;

                        if ( i < chars.length && ( chars[i] | 32 ) == 'd' )
                        {
                            state = TIME;
                            simple = false;
                            i++;

                            if ( i < chars.length && ( chars[i] | 32 ) == 'd' )
                            {
                                sb.append("aaaa");
                                do
                                    i++;
                                while ( i < chars.length && ( chars[i] | 32 ) == 'd' );
                            }
                            else
                                sb.append("aaa");
                        }
                        else
                            sb.append(chars, (i-2), 2);
                    }
                    else
                        sb.append(chars[i-1]);

                    continue;

                case '%':
                    simple = false;
                    break;

                case '[':
                {
                    // A '[' at the very end of the pattern is dropped.
                    i++;

                    if ( i >= chars.length )
                        continue;

                    int condition;

                    switch ( chars[i] )
                    {
                        // For h, H, s and S the bracket and letter are copied. The rest of the
                        // bracket, including ']', goes through the normal cases, and the section
                        // becomes non-simple time.
                        case 'h':
                        case 'H':
                        case 'S':
                        case 's':
                            state = TIME;
                            simple = false;
                            sb.append('[');
                            sb.append(chars[i]);
                            i++;
                            continue;

                        case 'm':
                        case 'M':
                            // When ctx.matchesMarker recognizes the text, eight characters from
                            // the letter onward are skipped and nothing is copied. Otherwise
                            // 'm'/'M' is handled like 'h'.
                            if ( ctx.matchesMarker( chars, i, chars.length ) )
                            {
                                i += 8;
                                continue;
                            }

                            state = TIME;
                            simple = false;
                            sb.append('[');
                            sb.append(chars[i]);
                            i++;
                            continue;

                        // The operator sets the condition code: '=' is 1, '>' is 2, '>=' is 3, '<'
                        // is 4, '<=' is 5 and '<>' is 8. An operator at the very end of the
                        // pattern gives 6.
                        case '=':
                            i++;
                            condition = 1;
                            break;

                        case '>':
                            i++;
                            if ( i < chars.length )
                            {
                                if ( chars[i] == '=' )
                                {
                                    i++;
                                    condition = 3;
                                }
                                else
                                    condition = 2;
                            }
                            else
                                condition = 6;
                            break;

                        case '<':
                            i++;
                            if ( i < chars.length )
                            {
                                if ( chars[i] == '=' )
                                {
                                    condition = 5;
                                    i++;
                                }
                                else if ( chars[i] == '>' )
                                {
                                    condition = 8;
                                    i++;
                                }
                                else
                                    condition = 4;
                            }
                            else
                                condition = 6;
                            break;
                                
                        default:
                            // Any other bracket content is consumed by ctx.parseBracket, which
                            // returns the index to resume from. If the context now reports one of
                            // the two locale ids that createNode handles specially, the section
                            // becomes TIME.
                            i = ctx.parseBracket( chars, i, chars.length, sb, false );

                            short localeId = ctx.getLocaleId();
                            if ( localeId == -3072 || localeId == -2048 )
                                state = TIME;

                            continue;
                    }

                    // The text up to ']' is trimmed and parsed as the bound. A parse failure or a
                    // missing ']' leaves 0.0. "[>=100]" yields condition 3 with 100.0. None of the
                    // bracket is copied into the buffer, and a second condition in the same
                    // section replaces the first.
                    int mark = i;

                    for ( ; i < chars.length; i++ )
                        if ( chars[i] == ']' )
                            break;

                    double d=0.0;
                    if ( i < chars.length )
                    {
                        try
                        {
                            d = NumberParser.parse( new String( chars, mark, (i - mark) ).trim() );
                        }
                        catch ( Exception exc ) { }

                        i++;
                    }

                    ranges[fmtCount] = new FieldSpec( condition, d );

                    continue;
                }

                default:
                    // The digits 1 to 9 reach this point. Inside a fraction they count as digits,
                    // as in the denominator of "# ?/8".
                    if ( ! hasDigits && state == FRACTION && chars[i] >= '0' && chars[i] <= '9' )
                        hasDigits = true;
                    break;
            }

            // Common path. The current character is copied unchanged and the scan moves on.
            sb.append(chars[i]);
            i++;
        }

        int elseIndex = -1;

        // The last section is built here unless four sections were already closed. Without any ';'
        // the cache key is the whole pattern. A trailing ';' still produces an empty last section,
        // which becomes a TextFormat.
        if ( fmtCount < subFormats.length ) // the final pattern segment
        {
            ctx.setPattern( ( fmtCount == 0 ? pattern
                    : new String( chars, sectionStart, i - sectionStart ) ) );

            Object obj;
            if ( options.getFormatCache() != null && ( obj = options.getFormatCache().get( ctx.getPattern() ) ) != null )
            {
                result = (Format) obj;
            }
            else
            {
                result = createNode( StringUtil.toText( sb ), ctx );
                if ( cache )
                    this.options.getFormatCache().put( ctx.getPattern(), result );
            }

            subFormats[fmtCount] = result;
            ++fmtCount;
        }

        // A single section is returned as is. Two or more are merged into a CompositeFormat, which
        // pairs each piece with a FieldSpec and may hold one else format.
        if ( fmtCount > 1 ) // return a composite format
        {
            int z;
            int rangeCount = 0;
            Format[] pieces;
            FieldSpec[] specs;

            // count the sections without an explicit condition
            for ( z = 0; z < fmtCount; ++z )
                if ( ranges[z] == null )
                {
                    ++rangeCount;
                    // elseIndex ends as the index of the last section without a condition.
                    elseIndex = z;
                }

            // Every section has its own condition, so there is no else format and the arrays are
            // trimmed to fmtCount.
            if ( rangeCount == 0 )
            {
                if ( fmtCount < subFormats.length )
                {
                    pieces = new Format[fmtCount];
                    specs = new FieldSpec[fmtCount];
                    System.arraycopy( subFormats, 0, pieces, 0, fmtCount );
                    System.arraycopy( ranges, 0, specs, 0, fmtCount );
                }
                else
                {
                    pieces = subFormats;
                    specs = ranges;
                }
            }
            else if ( rangeCount == 1 )
            {
                elseFormat = subFormats[elseIndex];
                --z;
                pieces = new Format[z];
                specs = new FieldSpec[z];

                if ( elseIndex > 0 )
                {
                    System.arraycopy( subFormats, 0, pieces, 0, elseIndex );
                    System.arraycopy( ranges, 0, specs, 0, elseIndex );
                }

                if ( elseIndex < z )
                {
                    System.arraycopy( subFormats, (elseIndex+1), pieces, elseIndex, (fmtCount - elseIndex-1) );
                    System.arraycopy( ranges, (elseIndex+1), specs, elseIndex, (fmtCount - elseIndex-1) );
                }
            }
            else if ( fmtCount == 2 )
            {
                if ( subFormats[1].getKind() == 1 && ! ((TextFormat) subFormats[1]).hasPlaceholder() )
                {
                    elseFormat = subFormats[1];
                    pieces = new Format[] { subFormats[0] };
                    specs = new FieldSpec[] { new FieldSpec(6, 1.0) };
                }
                else
                {
                    pieces = new Format[] { subFormats[0], subFormats[1] };
                    specs = new FieldSpec[] { new FieldSpec(3, 0.0), new FieldSpec(4, 0.0) };
                }
            }
            else if ( fmtCount == 3 )
            {
                // Here at least two of three sections are unconditional. When rangeCount is below
                // fmtCount exactly one condition exists. The derived spec uses code 6 with 0.0
                // when that condition's bound is 0.0 and 2.0 otherwise, so a first condition
                // "[>5]" yields FieldSpec(6, 2.0).
                if ( subFormats[2].getKind() == 1 && ! ((TextFormat) subFormats[2]).hasPlaceholder() )
                {
                    elseFormat = subFormats[2];
                    pieces = new Format[] { subFormats[0], subFormats[1] };

                    if ( rangeCount < fmtCount )
                    {
                        specs = new FieldSpec[2];
                        if ( ranges[0] != null )
                        {
                            specs[0] = ranges[0];
                            specs[1] = new FieldSpec(6, ( ranges[0].getValue() == 0.0 ? 0.0 : 2.0 ) );
                        }
                        else
                        {
                            specs[0] = new FieldSpec(3, 0.0);
                            if ( ranges[1] != null )
                                specs[1] = ranges[1];
                            else
                                specs[1] = new FieldSpec(6, 0.0);
                        }
                    }
                    else
                        specs = new FieldSpec[] { new FieldSpec(3, 0.0), new FieldSpec(6, 0.0) };
                }
                else
                {
                    pieces = ( subFormats.length > 3 ? new Format[] { subFormats[0], subFormats[1], subFormats[2] } : subFormats );

                    // Exactly one condition, on section 0 or 1. When ranges[0] is null, ranges[1]
                    // must be the conditional one, so reading its value below is safe. Any other
                    // combination gets codes 2, 4 and 6, all with 0.0.
                    if ( rangeCount < fmtCount && ranges[2] == null )
                    {
                        specs = new FieldSpec[3];
                        if ( ranges[0] != null )
                        {
                            specs[0] = ranges[0];
                            specs[1] = new FieldSpec(4, 0.0);
                            specs[2] = new FieldSpec(6, ( ranges[0].getValue() == 0.0 ? 0.0 : 2.0 ) );
                        }
                        else
                        {
                            specs[0] = new FieldSpec(2, 0.0);
                            specs[1] = ranges[1];
                            specs[2] = new FieldSpec(6, ( ranges[1].getValue() == 0.0 ? 0.0 : 2.0 ) );
                        }
                    }
                    else
                        specs = new FieldSpec[] { new FieldSpec(2, 0.0), new FieldSpec(4, 0.0), new FieldSpec(6, 0.0) };
                }
            }
            else if ( fmtCount == 4 )
            {
                // With four sections, at least two of them unconditional, the fourth is always the
                // else format. Explicit conditions on the first two sections replace the default
                // codes 2 and 4. The third spec's bound is 0.0 only when every explicit bound
                // present is 0.0, and 2.0 otherwise.
                elseFormat = subFormats[3];
                pieces = new Format[] { subFormats[0], subFormats[1], subFormats[2] };

                if ( ranges[0] != null )
                {
                    specs = new FieldSpec[3];
                    specs[0] = ranges[0];
                    if ( ranges[1] != null )
                    {
                        specs[1] = ranges[1];
                        specs[2] = new FieldSpec(6, ( ranges[0].getValue() == 0.0 && ranges[1].getValue() == 0.0 ? 0.0 : 2.0 ) );
                    }
                    else
                    {
                        specs[1] = new FieldSpec(4, 0.0);
                        specs[2] = new FieldSpec(6, ( ranges[0].getValue() == 0.0 ? 0.0 : 2.0 ) );
                    }
                }
                else if ( ranges[1] != null )
                {
                    specs = new FieldSpec[3];
                    specs[0] = new FieldSpec(2, 0.0);
                    specs[1] = ranges[1];
                    specs[2] = new FieldSpec(6, ( ranges[1].getValue() == 0.0 ? 0.0 : 2.0 ) );
                }
                else
                    specs = new FieldSpec[] { new FieldSpec(2, 0.0), new FieldSpec(4, 0.0), new FieldSpec(6, 0.0) };
            }
            else
            {
                pieces = subFormats;
                specs = ranges;
            }

            // The composite gets a fresh context carrying the whole pattern, and it is cached
            // under that pattern alongside the per-section entries.
            ctx = newContext();
            ctx.setPattern(pattern);
            
            result = new CompositeFormat(ctx, pieces, specs, elseFormat);

            if ( cache )
                this.options.getFormatCache().put( pattern, result );
        }

        // For a single section this is that section's Format. For several it is the composite.
        return result;
    }

}
