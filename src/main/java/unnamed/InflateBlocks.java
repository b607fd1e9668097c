/*
 * Decodes a DEFLATE stream one block at a time as a resumable state machine. decode moves input
 * bytes from InflateStream into a bit buffer, reads each block header, and copies stored blocks
 * into the circular window. For dynamic blocks it builds Huffman tables through InfTree; each
 * compressed block is then handed to InflateCodes, which writes into the same window. flush moves
 * finished window bytes to c.output and keeps the running checksum. When input or window space
 * runs out, decode saves its locals and returns, so the next call resumes in the same mode.
 */
package unnamed;

import calrarel.CalraRel;

final class InflateBlocks {
	static {
		CalraRel.classLoaded("bx");
	}

	// And'ing with mask[n] masks the lower n bits
	private static int[] inflate_mask = new int[]{
		0x00000000, 0x00000001, 0x00000003, 0x00000007, 0x0000000f,
		0x0000001f, 0x0000003f, 0x0000007f, 0x000000ff, 0x000001ff,
		0x000003ff, 0x000007ff, 0x00000fff, 0x00001fff, 0x00003fff,
		0x00007fff, 0x0000ffff };

	/**
	 * The i-th 3-bit length read goes to blens[border[i]]; entries not sent are set to zero.
	 */
	static int[] border = { // Order of the bit length code lengths
		16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15 };

	// current inflate_block mode:
	// 0 type, 1 lens, 2 stored, 3 table, 4 btree, 5 dtree, 6 codes, 7 dry, 8 done, 9 bad
	int mode;

	int left; // if STORED, bytes left to copy

	/**
	 * Low 5 bits count literal/length codes beyond 257, the next 5 distance codes beyond 1, and
	 * the top 4 code length codes beyond 4.
	 */
	int table; // table lengths (14 bits)
	int index; // index into blens (or border)
	int[] blens; // bit lengths of codes
	int[] bb = new int[1]; // bit length tree depth
	int[] tb = new int[1]; // bit length decoding tree

	InflateCodes codes; // if CODES, current state

	int last; // true if this block is the last block

	// mode independent information
	int bitk; // bits in bit buffer
	int bitb; // bit buffer
	/**
	 * Each entry takes three ints: at index*3+1 the code length in bits and at index*3+2 the
	 * decoded value.
	 */
	int[] hufts = new int[4320]; // single allocation for tree space
	/**
	 * Used as a ring: bytes from read to write are decoded but not yet flushed, read == write
	 * means empty, and writing stops one short of read.
	 */
	byte[] window; // sliding window
	int end; // one byte after sliding window
	int read; // window read pointer
	int write; // window write pointer
	Object checkfn; // check function
	long check; // check on output

	InflateBlocks(
	InflateStream c,
	Object checkFn,
	int w) {
		this.window=new byte[w];
		this.end=w;
		this.checkfn = checkFn;
		this.mode = 0;
		this.reset(c, null);
	}

	final void reset(
	InflateStream c,
	long[] out_c) {
		if (out_c!=null)
			out_c[0]=check;
		if (mode == 4 || mode == 5)
			blens = null;
		mode = 0;
		bitk = 0;
		bitb = 0;
		write = 0;
		read = 0;
		if (checkfn != null)
			c.checksum = check = Checksum.update(0L, null, 0, 0);
	}

	/**
	 * r is the caller's status and is passed back through flush unless a step replaces it. It
	 * becomes 0 once an input byte is used. Returns 1 at stream end, -3 on bad data and -2 for an
	 * unknown mode.
	 */
	final int decode(
	InflateStream c,
	int r){
		int t; // temporary storage
		int b; // bit buffer
		int k; // bits in bit buffer
		int p; // input data pointer
		int n; // bytes available there
		int q; // output window write pointer
		int m; // bytes to end of window or read pointer

		// copy input/output information to locals
		p=c.inPos;
		n=c.inAvail;
		b=this.bitb;
		k=this.bitk;

		// process input based on current state
		q=this.write;
		// m is the room left for writing: with end 32768, read 100 and write 50 it is 49; with
		// read 50 and write 100 it is 32668, up to the array end.
		m=q < this.read ? this.read-q-1 : this.end-q;

		while (true){
			switch(mode){
			case 0: // type

				// Each refill adds one byte above the k valid bits; with no input it saves every
				// cursor and returns, and the next call resumes in this mode.
				while(k<(3)){
					if(n!=0){
						r=0;
					}
					else{
						this.bitb=b; this.bitk=k; 
						c.inAvail=n;
						c.totalIn+=p-c.inPos;c.inPos=p;
						this.write=q;
						return this.flush(c, r);
					};
					n--;
					b|=(c.input[p++]&0xff)<<k;
					k+=8;
				}

				// Bit 0 marks the last block and bits 1-2 pick the type, e.g. b & 7 == 5 gives
				// last = 1 and type 2, dynamic.
				t = b & 7;
				last = t & 1;

				switch (t >>> 1){
				case 0: // stored
					b>>>=(3);k-=(3);

					// Stored data starts on a byte boundary: with k = 13 after the header, 5 bits
					// are dropped and the 8 left are the first length byte.
					t = k & 7; // go to byte boundary

					b>>>=(t);k-=(t);
					mode = 1; // get length of stored block
					break;
				case 1: // fixed
					{
						int[] bl = new int[1];
						int[] bd = new int[1];
						int[][] tl = new int[1][];
						int[][] td = new int[1][];

						InfTree.inflate_trees_fixed(bl, bd, tl, td);
						codes = new InflateCodes(bl[0], bd[0], tl[0], td[0]);
					}

					b>>>=(3); k-=(3);

					mode = 6;
					break;
				case 2: // dynamic

					b>>>=(3); k-=(3);

					mode = 3;
					break;

				case 3: // illegal

					b>>>=(3); k-=(3);
					mode = 9;

					this.bitb=b; 
					this.bitk=k;
					c.inAvail=n; 
					c.totalIn+=p-c.inPos; 
					c.inPos=p;
					this.write=q;
					return this.flush(c, -3);
				}
				break;
			case 1: // lens

				while(k<(32)){
					if(n!=0){
						r=0;
					}
					else{
						this.bitb=b; 
						this.bitk=k; 
						c.inAvail=n; 
						c.totalIn+=p-c.inPos; 
						c.inPos=p;
						this.write=q;
						return this.flush(c, r);
					};
					n--;
					b|=(c.input[p++]&0xff)<<k;
					k+=8;
				}

				// The upper 16 bits must be the one's complement of the lower: a length of 0x0005
				// needs 0xFFFA.
				if ((((~b) >>> 16) & 0xffff) != (b & 0xffff)) {
					mode = 9;

					this.bitb=b; 
					this.bitk=k;
					c.inAvail=n;
					c.totalIn+=p-c.inPos;
					c.inPos=p;
					this.write=q;
					return this.flush(c, -3);
				}
				left = (b & 0xffff);
				b = k = 0; // dump bits
				mode = left != 0 ? 2 : (last != 0 ? 7 : 0);
				break;
			case 2: // stored
				if (n == 0){
					this.bitb=b; 
					this.bitk=k;
					c.inAvail=n;
					c.totalIn+=p-c.inPos;
					c.inPos=p;
					this.write=q;
					return this.flush(c, r);
				}

				// With no room, write wraps to 0 if read has left 0. If the window is still full,
				// it flushes and tries again, and returns only if that frees nothing.
				if(m==0){
					if(q==end&&read!=0){
						q=0;
						m=q < this.read ? this.read-q-1 : this.end-q;	
					}
					if(m==0){
						this.write=q; 
						r=this.flush(c, r);
						q=this.write;
						m=q < this.read ? this.read-q-1 : this.end-q;
						if(q==end&&read!=0){
							q=0;
							m=q < this.read ? this.read-q-1 : this.end-q;
						}
						if(m==0){
							this.bitb=b; 
							this.bitk=k; 
							c.inAvail=n; 
							c.totalIn+=p-c.inPos; 
							c.inPos=p;
							this.write=q;
							return this.flush(c, r);
						}
					}
				}
				r=0;

				// Copies the least of left, n and m, e.g. left 1000, n 300, m 5000 copies 300 and
				// keeps 700 for later.
				t = left;
				if (t > n)
					t = n;
				if (t > m)
					t = m;
				System.arraycopy(c.input, p, window, q, t);
				p += t;
				n -= t;
				q += t;
				m -= t;
				if ((left -= t) != 0)
					break;
				mode = last != 0 ? 7 : 0;
				break;
			case 3: // table

				while(k<(14)){
					if(n!=0){
						r=0;
					}
					else{
						this.bitb=b; 
						this.bitk=k; 
						c.inAvail=n; 
						c.totalIn+=p-c.inPos; 
						c.inPos=p;
						this.write=q;
						return this.flush(c, r);
					}
					n--;
					b|=(c.input[p++]&0xff)<<k;
					k+=8;
				}

				table = t = (b & 0x3fff);
				// A 5-bit count above 29 is rejected, capping literal/length codes at 286 and
				// distance codes at 30.
				if ((t & 0x1f) > 29 || ((t >> 5) & 0x1f) > 29) {
					mode = 9;

					this.bitb=b;
					this.bitk=k;
					c.inAvail=n;
					c.totalIn+=p-c.inPos; 
					c.inPos=p;
					this.write=q;
					return this.flush(c, -3);
				}

				// E.g. table 16317 has both low counts at 29 and 15 in the top bits, so blens gets
				// 316 slots and 19 code length codes are read.
				blens = new int[258 + (t & 0x1f) + ((t >> 5) & 0x1f)];

				b>>>=(14);
				k-=(14);

				index = 0;
				mode = 4;
			// There is no break above: table falls into btree and btree into dtree, as codes later
			// falls into dry and dry into done.
			case 4: // btree
				while (index < 4 + (table >>> 10)) {

					while(k<(3)){
						if(n!=0){
							r=0;
						}
						else{
							this.bitb=b;
							this.bitk=k;
							c.inAvail=n;
							c.totalIn+=p-c.inPos; 
							c.inPos=p;
							this.write=q;
							return this.flush(c, r);
						}
						n--;
						b|=(c.input[p++]&0xff)<<k;
						k+=8;
					}

					blens[border[index++]] = b & 7;

					b>>>=(3); k-=(3);
				}

				while (index < 19) {
					blens[border[index++]] = 0;
				}

				bb[0] = 7;
				t = InfTree.inflate_trees_bits(blens, bb, tb, hufts, c);
				if (t != 0) {
					r = t;
					// Only -3 marks the stream bad; any other nonzero code returns with mode 4 and
					// index 19, so a later call rebuilds without reading input.
					if (r == -3) {
						blens = null;
						mode = 9;
					}

					this.bitb=b;
					this.bitk=k;
					c.inAvail=n;
					c.totalIn+=p-c.inPos; 
					c.inPos=p;
					this.write=q;
					return this.flush(c, r);
				}

				index = 0;
				mode = 5;
			case 5: // dtree
				while (mode==5){
					t = table;
					if (index >= 258 + (t & 0x1f) + ((t >> 5) & 0x1f))
						break;

					int i, j, c2;

					t = bb[0];

					while(k<(t)){
						if(n!=0){
							r=0;
						}
						else{
							this.bitb=b; 
							this.bitk=k; 
							c.inAvail=n;
							c.totalIn+=p-c.inPos; 
							c.inPos=p;
							this.write=q;
							return this.flush(c, r);
						}
						n--;
						b|=(c.input[p++]&0xff)<<k;
						k+=8;
					}

					t = hufts[(tb[0] + (b & inflate_mask[t])) * 3 + 1];
					c2 = hufts[(tb[0] + (b & inflate_mask[t])) * 3 + 2];

					if (c2 < 16) {
						b >>>=(t);k-=(t);
						blens[index++] = c2;
					} else {
						// repeat codes 16..18
						// i: extra bits, j: base repeat count
						i = c2 == 18 ? 7 : c2 - 14;
						j = c2 == 18 ? 11 : 3;

						while (k < (t + i)) {
							if (n != 0) {
								r = 0;
							} else {
								bitb = b;
								bitk = k;
								c.inAvail=n;
								c.totalIn+=p-c.inPos; 
								c.inPos=p;
								write = q;
								return this.flush(c, r);
							}

							n--;
							b |= (c.input[p++] & 0xff) << k;
							k += 8;
						}

						b >>>= (t);k -= (t);

						j += (b & inflate_mask[i]);

						b >>>= (i);k -= (i);

						i = index;
						t = table;
						// A run past the total, or a 16 with no earlier length, counts as bad
						// data.
						if (i + j > 258 + (t & 0x1f) + ((t >> 5) & 0x1f) || (c2 == 16 && i < 1)) {
							blens = null;
							mode = 9;

							this.bitb = b;
							this.bitk = k;
							c.inAvail = n;
							c.totalIn += p - c.inPos;
							c.inPos = p;
							this.write = q;
							return this.flush(c, -3);
						}

						c2 = c2 == 16 ? blens[i - 1] : 0;
						do {
							blens[i++] = c2;
						} while (--j != 0);
						index = i;
					}
				}

				tb[0] = -1;
				{
					// results of inflate_trees_dynamic
					int[] bl = new int[1];
					int[] bd = new int[1];
					int[] tl = new int[1];
					int[] td = new int[1];

					bl[0] = 9;
					bd[0] = 6;

					t = table;
					t = InfTree.inflate_trees_dynamic(257 + (t & 0x1f), 1 + ((t >> 5) & 0x1f), blens, bl, bd, tl, td,
							hufts, c);

					if (t != 0) {
						if (t == -3) {
							blens = null;
							mode = 9;
						}
						r = t;

						bitb = b;
						bitk = k;
						c.inAvail=n;
						c.totalIn+=p-c.inPos; 
						c.inPos=p;
						this.write=q;
						return this.flush(c, r);
					}
					codes = new InflateCodes(bl[0], bd[0], hufts, tl[0], hufts, td[0]);
				}
				blens = null;
				mode = 6;
			// InflateCodes gets this and works on the fields, so they are synced before the call
			// and the locals are reloaded after it; 1 means the block ended.
			case 6: // codes
				bitb = b;
				bitk = k;
				c.inAvail=n;
				c.totalIn+=p-c.inPos; 
				c.inPos=p;
				this.write=q;

				if ((r = codes.process(this, c, r)) != 1) {
					return this.flush(c, r);
				}
				r = 0;
				p=c.inPos;n=c.inAvail;b=bitb;k=bitk;
				q=this.write;
				m=q < this.read ? this.read-q-1 : this.end-q;
				if (last == 0) {
					mode = 0;
					break;
				}
				mode = 7;
			// While output is still left in the window, mode stays 7 until a later flush empties
			// it.
			case 7: // dry
				this.write=q; 
				r=this.flush(c, r); 
				q=this.write;
				if (read != write){
					this.bitb=b;
					this.bitk=k;
					c.inAvail=n; 
					c.totalIn+=p-c.inPos; 
					c.inPos=p;
					this.write=q;
					return this.flush(c, r);
				}
				mode = 8;
			case 8: // done
				r = 1;

				this.bitb=b; 
				this.bitk=k; 
				c.inAvail=n; 
				c.totalIn+=p - c.inPos; 
				c.inPos=p;
				this.write=q;
				return this.flush(c, r);
			case 9: // bad
				r = -3;

				this.bitb=b; 
				this.bitk=k; 
				c.inAvail=n; 
				c.totalIn+=p - c.inPos; 
				c.inPos=p;
				this.write=q;
				return this.flush(c, r);
			default:
				r = -2;

				this.bitb=b; 
				this.bitk=k; 
				c.inAvail=n; 
				c.totalIn+=p-c.inPos; 
				c.inPos=p;
				this.write=q; 
				return this.flush(c, r);
			}
		}
	}

	/**
	 * Drops the window and table space, so decode must not be called afterwards.
	 */
	final void free(InflateStream c) {
		reset(c, null);
		window = null;
		hufts = null;
	}

	// copies as much as possible from the sliding window to the output area
	final int flush(
	InflateStream c,
	int r){
		int endpos;

		endpos=c.outPos;

		// Copies from read up to write, or up to end when write has wrapped behind read. E.g. end
		// 1000, read 900, write 100 and 500 bytes of room copy 100 bytes; read then wraps and 100
		// more follow.
		int nBytes = (read <= write ? write : end) - read;
		if (nBytes > c.outAvail)
			nBytes = c.outAvail;

		// An incoming -5 becomes 0 once any byte moves.
		if (nBytes != 0 && r == -5)
			r = 0;

		// update counters
		c.outAvail -= nBytes;
		c.totalOut += nBytes;

		// update check information
		if (checkfn != null)
			c.checksum = (check = Checksum.update(check, window, read, nBytes));

		// copy as far as end of window
		System.arraycopy(window, read, c.output, endpos, nBytes);
		endpos += nBytes;
		read += nBytes;

		// see if more to copy at beginning of window
		if (read == end) {
			// wrap pointers
			read = 0;
			// A writer stopped exactly at end wraps with read, so the second pass copies nothing
			// rather than the whole window.
			if (write == end)
				write = 0;

			// compute bytes to copy
			nBytes = write - read;
			if (nBytes > c.outAvail)
				nBytes = c.outAvail;

			if (nBytes != 0 && r == -5)
				r = 0;

			// update counters
			c.outAvail -= nBytes;
			c.totalOut += nBytes;

			// update check information
			if (checkfn != null)
				c.checksum = (check = Checksum.update(check, window, read, nBytes));

			// copy
			System.arraycopy(window, read, c.output, endpos, nBytes);
			endpos += nBytes;
			read += nBytes;
		}
		
		c.outPos = endpos;
		return r;
	}


	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bx");
		inflate_mask = new int[] {
				0x00000000, 0x00000001, 0x00000003, 0x00000007, 0x0000000f,
				0x0000001f, 0x0000003f, 0x0000007f, 0x000000ff, 0x000001ff,
				0x000003ff, 0x000007ff, 0x00000fff, 0x00001fff, 0x00003fff,
				0x00007fff, 0x0000ffff };
		
		
		border = new int[] { // Order of the bit length code lengths
				16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15 };
		
	}

	public static void staticSuperCleaningRoutine() {
	}

}
